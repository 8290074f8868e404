package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

// Records where and when the last touch went down and up, for click reports.
public class EventRecordRelativeLayout extends RelativeLayout {
    public static class TouchRecord {
        public final float x;
        public final float y;
        public final float rawX;
        public final float rawY;
        public final long time;

        TouchRecord(MotionEvent event) {
            x = event.getX();
            y = event.getY();
            rawX = event.getRawX();
            rawY = event.getRawY();
            time = event.getEventTime();
        }
    }

    private TouchRecord lastDown;
    private TouchRecord lastUp;

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDown = new TouchRecord(event);
            lastUp = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            lastUp = new TouchRecord(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public TouchRecord getLastDown() {
        return lastDown;
    }

    public TouchRecord getLastUp() {
        return lastUp;
    }
}
