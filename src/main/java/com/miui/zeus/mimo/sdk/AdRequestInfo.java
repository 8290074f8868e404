/*
 * Immutable record of one ad request: its id, the asset, the click area and the click data.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

public class AdRequestInfo {
    private final String requestId;
    private final String assetId;
    private final ClickAreaType clickArea;
    private final AdConfig clickData;

    public AdRequestInfo(String requestId, String assetId, ClickAreaType clickArea, AdConfig clickData) {
        this.requestId = requestId;
        this.assetId = assetId;
        this.clickArea = clickArea;
        this.clickData = clickData;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAssetId() {
        return assetId;
    }

    public ClickAreaType getClickArea() {
        return clickArea;
    }

    public AdConfig getClickData() {
        return clickData;
    }

    /**
     * The monitor config is reached through the click data, so a request built without click data
     * yields null here instead of throwing.
     */
    public AdMonitorConfig getMonitorConfig() {
        return clickData == null ? null : clickData.monitorConfig;
    }
}
