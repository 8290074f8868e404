package com.miui.zeus.mimo.sdk;

// The click and monitor data an ad event is reported with.
public class AdConfig {
    public final ClickPosition clickPosition;
    public final AdMonitorConfig monitorConfig;

    public AdConfig(ClickPosition clickPosition, AdMonitorConfig monitorConfig) {
        this.clickPosition = clickPosition;
        this.monitorConfig = monitorConfig;
    }
}
