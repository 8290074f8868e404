package com.miui.zeus.mimo.sdk;

// A market float-card task: its download state and its progress (or install result).
public class FloatCardState {
    private int state;
    private int progress;

    public FloatCardState(int state, int progress) {
        // progress holds either download progress or an install result, depending on state, with
        // no range check.
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
