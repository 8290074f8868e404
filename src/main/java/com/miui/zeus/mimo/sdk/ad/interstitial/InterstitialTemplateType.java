/*
 * Maps an ad's template id to an interstitial layout and reports whether that layout is the
 * full-screen video one.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

// Interstitial layouts by the server's template id (BaseAdInfo.getTemplateType()); unknown ids get the default.
public enum InterstitialTemplateType {
    TEMPLATE_DEFAULT(null, false),
    TEMPLATE_FULL_SCREEN_VIDEO("2.3", true);

    private final String templateId;
    private final boolean fullScreenVideo;

    InterstitialTemplateType(String templateId, boolean fullScreenVideo) {
        this.templateId = templateId;
        this.fullScreenVideo = fullScreenVideo;
    }

    /**
     * Empty or missing ids never match, so TEMPLATE_DEFAULT, whose id is null, is reached only as
     * the fallback. Example: "2.3" gives TEMPLATE_FULL_SCREEN_VIDEO, while "2.4", null or a null
     * adInfo give TEMPLATE_DEFAULT.
     */
    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        String id = adInfo == null ? null : adInfo.getTemplateType();
        for (InterstitialTemplateType type : values()) {
            if (!TextUtils.isEmpty(id) && TextUtils.equals(type.templateId, id)) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT;
    }

    public boolean isFullScreenInterstitialVideo() {
        return fullScreenVideo;
    }
}
