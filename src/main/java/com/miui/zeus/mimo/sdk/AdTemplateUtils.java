/*
 * Answers display questions about a BaseAdInfo by handing off to the interstitial and reward
 * template types. Each helper first defers to PatchProxy.proxy when its result isSupported. For a
 * null ad, each helper then returns false, or null, before it reads any field. The answers cover
 * full-screen video, the special template, blurred video frames and a string flag for the video
 * play mode.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateEType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplatePType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdTemplateUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isFullScreenVideo(BaseAdInfo adInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2557, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (adInfo == null) {
            return false;
        } else {
            // adInfo is non-null here, so InterstitialTemplateType alone decides whether this is a
            // full-screen interstitial video.
            return InterstitialTemplateType.typeOf(adInfo).isFullScreenInterstitialVideo();
        }
    }

    public static boolean isSpecialTemplate(BaseAdInfo adInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2558, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (adInfo == null) {
            return false;
        } else {
            String templateType = adInfo.getTemplateType();
            // Only the exact string "2.4" counts. Null, empty or any other value, such as "2.40",
            // gives false.
            if (TextUtils.isEmpty(templateType) || !TextUtils.equals(templateType, "2.4")) {
                return false;
            }
            return true;
        }
    }

    public static boolean isBlurVideoFrame(BaseAdInfo adInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2559, new Class[]{BaseAdInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (adInfo == null) {
            return false;
        } else {
            // Returns true only when every step holds: the ad is a new-style reward template, its
            // RewardTemplatePType resolves, and the RewardTemplateEType it yields asks for a
            // blurred frame bitmap. If any step is missing, the result is false.
            if (RewardTemplatePType.isNewStyle(adInfo)) {
                RewardTemplatePType templatePType = RewardTemplatePType.typeOf(adInfo);
                if (templatePType != null) {
                    RewardTemplateEType rewardTemplateEType = templatePType.getRewardTemplateEType(adInfo);
                    if (rewardTemplateEType != null && rewardTemplateEType.isBlurVideoFrameBitmap()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * Encodes the play mode as the string form of a boolean, "true" or "false". Returns null when
     * there is no video mode to report.
     */
    public static String getVideoPlayFlag(BaseAdInfo adInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2560, new Class[]{BaseAdInfo.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (adInfo == null) {
            return null;
        } else {
            // Fast mode is checked first, so a fast-mode ad gets "true" even without a video URL.
            // Other video ads need a non-empty URL to get "false".
            if (adInfo.isFastModeVideo()) {
                return String.valueOf(true);
            }
            if (adInfo.isVideoAd() && !TextUtils.isEmpty(adInfo.getVideoUrl())) {
                return String.valueOf(false);
            }
            return null;
        }
    }
}
