/*
 * Reports ad load outcomes with timing and error details, and reports ad events tied to an ad, a
 * click position, parameters and a trace id.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.track.AdEvent;

public interface AdEventTracker {
    void trackAdLoad(String campaignId, String appId, URLParser.AdConfig adConfig, String eventName, String action,
            String assetUrl, long start, String errorCode, String errorMessage);

    void trackAdEvent(AdEvent adEvent, BaseAdInfo adInfo, ClickPosition click, AdParams adParams, String traceId);
}
