package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AdTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportAdEvent(BaseAdInfo adSessionInfo, String sdkSessionId,
            String event, long ts) {
        if (PatchProxy.proxy(new Object[]{adSessionInfo, sdkSessionId, event, new Long(ts)}, null,
                changeQuickRedirect, true, 2489,
                new Class[]{BaseAdInfo.class, String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        reportAdEventWithExtra(adSessionInfo, sdkSessionId, event, ts, null);
    }

    public static void reportEvent(String event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 2500, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackTextEvent("text_event", event);
    }

    public static void reportAdEventWithExtra(BaseAdInfo adSessionInfo, String sdkSessionId,
            String event, long ts, String extra) {
        if (PatchProxy.proxy(new Object[]{adSessionInfo, sdkSessionId, event, new Long(ts), extra}, null,
                changeQuickRedirect, true, 2490,
                new Class[]{BaseAdInfo.class, String.class, String.class, long.class, String.class},
                void.class).isSupported) {
            return;
        }
        reportAdEventFull(adSessionInfo, sdkSessionId, event, ts, null, extra);
    }

    public static void logEvent(String event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 2499, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackEvent("log_event", event);
    }

    public static void reportAdEventFull(BaseAdInfo adSessionInfo, String sdkSessionId,
            String event, long ts, String msgExtra, String msgData) {
        if (PatchProxy.proxy(new Object[]{adSessionInfo, sdkSessionId, event, new Long(ts), msgExtra, msgData}, null,
                changeQuickRedirect, true, 2491,
                new Class[]{BaseAdInfo.class, String.class, String.class, long.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        String campaignId = null;
        String appId = null;
        String assetUrl = null;
        URLParser.AdConfig adConfig = null;
        if (adSessionInfo != null) {
            campaignId = adSessionInfo.getUpId();
            appId = String.valueOf(adSessionInfo.getId());
            assetUrl = adSessionInfo.getFirstAssetUrl();
            adConfig = adSessionInfo.getAdConfig();
        }
        sendAdEvent(campaignId, appId, adConfig, sdkSessionId, event, assetUrl, ts, msgExtra,
                msgData);
    }

    public static void reportConfigEvent(String campaignId, URLParser.AdConfig config,
            String sdkSessionId, String event, long ts, String msgExtra) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, sdkSessionId, event, new Long(ts), msgExtra}, null,
                changeQuickRedirect, true, 2492,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, long.class,
                String.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, sdkSessionId, event, null, ts, null, msgExtra);
    }

    public static void reportConfigEventFull(String campaignId, URLParser.AdConfig config,
            String sdkSessionId, String event, long ts, String msgExtra, String msgData) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, sdkSessionId, event, new Long(ts), msgExtra, msgData},
                null, changeQuickRedirect, true, 2493,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, long.class,
                String.class, String.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, sdkSessionId, event, null, ts, msgExtra,
                msgData);
    }

    public static void reportConfigEventDetail(String campaignId, URLParser.AdConfig config,
            String sdkSessionId, String event, String assetUrl, long ts, String msgExtra,
            String msgData) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, sdkSessionId, event, assetUrl, new Long(ts), msgExtra,
                msgData}, null, changeQuickRedirect, true, 2494,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, String.class,
                long.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, sdkSessionId, event, assetUrl, ts, msgExtra,
                msgData);
    }

    public static void reportConfigEventShort(String campaignId, URLParser.AdConfig config,
            String sdkSessionId, long ts) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, sdkSessionId, new Long(ts)}, null,
                changeQuickRedirect, true, 2495,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, long.class},
                void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, sdkSessionId, null, null, ts, null, null);
    }

    public static void sendAdEvent(String campaignId, String appId, URLParser.AdConfig config,
            String sdkSessionId, String event, String assetUrl, long ts, String msgExtra,
            String msgData) {
        if (PatchProxy.proxy(new Object[]{campaignId, appId, config, sdkSessionId, event, assetUrl, new Long(ts),
                msgExtra, msgData}, null, changeQuickRedirect, true, 2496,
                new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class,
                String.class, long.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackAdLoad(campaignId, appId, config, sdkSessionId, event,
                assetUrl, ts, msgExtra, msgData);
    }

    public static void sendAdEventShort(String campaignId, String appId, URLParser.AdConfig config,
            String sdkSessionId, String event, long ts) {
        if (PatchProxy.proxy(new Object[]{campaignId, appId, config, sdkSessionId, event, new Long(ts)}, null,
                changeQuickRedirect, true, 2497,
                new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class,
                long.class}, void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackAdLoad(campaignId, appId, config, sdkSessionId, event,
                null, ts, null, null);
    }

    public static void reportSimpleEvent(String sdkSessionId, String event, long ts) {
        if (PatchProxy.proxy(new Object[]{sdkSessionId, event, new Long(ts)}, null, changeQuickRedirect, true, 2498,
                new Class[]{String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(null, null, null, sdkSessionId, event, null, ts, null, null);
    }
}
