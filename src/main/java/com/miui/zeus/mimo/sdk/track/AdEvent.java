/*
 * Tracked ad events. Each name string equals the constant's own name.
 */
package com.miui.zeus.mimo.sdk.track;

public enum AdEvent {
    VIEW("VIEW"),
    CLICK("CLICK"),
    VIDEO_START("VIDEO_START"),
    VIDEO_PAUSE("VIDEO_PAUSE"),
    VIDEO_FINISH("VIDEO_FINISH");

    private final String name;

    AdEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
