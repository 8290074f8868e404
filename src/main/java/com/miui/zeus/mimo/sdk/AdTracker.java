/*
 * Static entry points that forward ad and plain-text tracking events to the TrackingManager
 * singleton. Most ad methods are thin overloads that fill the arguments they lack with null and
 * funnel into sendAdEvent, which makes the single trackAdLoad call. reportAdEvent first passes
 * through reportAdEventWithExtra and reportAdEventFull, and the last of these unpacks a
 * BaseAdInfo. Every method first offers its call to PatchProxy and skips its own body when the
 * proxy reports the call as handled.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AdTracker {
    /**
     * Shared redirect handed to every PatchProxy.proxy call below; nothing in this class assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports an ad event with neither error code nor error message: the null added here becomes
     * the message, and reportAdEventWithExtra then adds the null code.
     */
    public static void reportAdEvent(BaseAdInfo adInfo, String eventName,
            String action, long startTime) {
        // When the proxy reports the call as supported, a redirect has already handled it and the
        // method returns without forwarding; each method in the class repeats this guard with its
        // own index and parameter types.
        if (PatchProxy.proxy(new Object[]{adInfo, eventName, action, new Long(startTime)}, null,
                changeQuickRedirect, true, 2489,
                new Class[]{BaseAdInfo.class, String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        reportAdEventWithExtra(adInfo, eventName, action, startTime, null);
    }

    /**
     * Sends free text through trackTextEvent under the fixed name text_event, bypassing the ad
     * path entirely.
     */
    public static void reportEvent(String text) {
        if (PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 2500, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackTextEvent("text_event", text);
    }

    /**
     * Adds an error message but no error code, then delegates to reportAdEventFull.
     */
    public static void reportAdEventWithExtra(BaseAdInfo adInfo, String eventName,
            String action, long startTime, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{adInfo, eventName, action, new Long(startTime), errorMessage}, null,
                changeQuickRedirect, true, 2490,
                new Class[]{BaseAdInfo.class, String.class, String.class, long.class, String.class},
                void.class).isSupported) {
            return;
        }
        reportAdEventFull(adInfo, eventName, action, startTime, null, errorMessage);
    }

    /**
     * Sends content under the fixed name log_event; unlike reportEvent it goes through trackEvent
     * rather than trackTextEvent.
     */
    public static void logEvent(String content) {
        if (PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 2499, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackEvent("log_event", content);
    }

    public static void reportAdEventFull(BaseAdInfo adInfo, String eventName,
            String action, long startTime, String errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{adInfo, eventName, action, new Long(startTime), errorCode, errorMessage}, null,
                changeQuickRedirect, true, 2491,
                new Class[]{BaseAdInfo.class, String.class, String.class, long.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        // All four stay null when adInfo is null, so the event is still sent, only without ad
        // identity, config or asset URL.
        String campaignId = null;
        String appId = null;
        String assetUrl = null;
        URLParser.AdConfig adConfig = null;
        if (adInfo != null) {
            campaignId = adInfo.getUpId();
            // The id is turned into a string here because sendAdEvent takes every identifier as a
            // String.
            appId = String.valueOf(adInfo.getId());
            assetUrl = adInfo.getFirstAssetUrl();
            adConfig = adInfo.getAdConfig();
        }
        sendAdEvent(campaignId, appId, adConfig, eventName, action, assetUrl, startTime, errorCode,
                errorMessage);
    }

    /**
     * Reports an event tied to a config rather than a concrete ad, so no app id and no asset URL
     * are sent, and the error code is null.
     */
    public static void reportConfigEvent(String campaignId, URLParser.AdConfig config,
            String eventName, String action, long startTime, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, eventName, action, new Long(startTime), errorMessage}, null,
                changeQuickRedirect, true, 2492,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, long.class,
                String.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, eventName, action, null, startTime, null, errorMessage);
    }

    /**
     * Same as reportConfigEvent, but also carries an error code.
     */
    public static void reportConfigEventFull(String campaignId, URLParser.AdConfig config,
            String eventName, String action, long startTime, String errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, eventName, action, new Long(startTime), errorCode, errorMessage},
                null, changeQuickRedirect, true, 2493,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, long.class,
                String.class, String.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, eventName, action, null, startTime, errorCode,
                errorMessage);
    }

    /**
     * Config-level report that, unlike the other config variants, also passes an asset URL.
     */
    public static void reportConfigEventDetail(String campaignId, URLParser.AdConfig config,
            String eventName, String action, String assetUrl, long startTime, String errorCode,
            String errorMessage) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, eventName, action, assetUrl, new Long(startTime), errorCode,
                errorMessage}, null, changeQuickRedirect, true, 2494,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, String.class, String.class,
                long.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, eventName, action, assetUrl, startTime, errorCode,
                errorMessage);
    }

    /**
     * Minimal config report with only identity, config, event name and start time; the action,
     * asset URL and both error fields are null.
     */
    public static void reportConfigEventShort(String campaignId, URLParser.AdConfig config,
            String eventName, long startTime) {
        if (PatchProxy.proxy(new Object[]{campaignId, config, eventName, new Long(startTime)}, null,
                changeQuickRedirect, true, 2495,
                new Class[]{String.class, URLParser.AdConfig.class, String.class, long.class},
                void.class).isSupported) {
            return;
        }
        sendAdEvent(campaignId, null, config, eventName, null, null, startTime, null, null);
    }

    /**
     * Single funnel for every reporting overload above except reportEvent and logEvent. It hands
     * all nine values unchanged to TrackingManager.trackAdLoad, so the argument order must match
     * that method's.
     */
    public static void sendAdEvent(String campaignId, String appId, URLParser.AdConfig config,
            String eventName, String action, String assetUrl, long startTime, String errorCode,
            String errorMessage) {
        if (PatchProxy.proxy(new Object[]{campaignId, appId, config, eventName, action, assetUrl, new Long(startTime),
                errorCode, errorMessage}, null, changeQuickRedirect, true, 2496,
                new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class,
                String.class, long.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackAdLoad(campaignId, appId, config, eventName, action,
                assetUrl, startTime, errorCode, errorMessage);
    }

    /**
     * Calls trackAdLoad directly instead of going through sendAdEvent, so a redirect installed for
     * sendAdEvent never sees these calls; the asset URL and both error fields are null.
     */
    public static void sendAdEventShort(String campaignId, String appId, URLParser.AdConfig config,
            String eventName, String action, long startTime) {
        if (PatchProxy.proxy(new Object[]{campaignId, appId, config, eventName, action, new Long(startTime)}, null,
                changeQuickRedirect, true, 2497,
                new Class[]{String.class, String.class, URLParser.AdConfig.class, String.class, String.class,
                long.class}, void.class).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackAdLoad(campaignId, appId, config, eventName, action,
                null, startTime, null, null);
    }

    /**
     * Reports an event with no ad, app id or config, for cases that have only a name, an action
     * and a start time.
     */
    public static void reportSimpleEvent(String eventName, String action, long startTime) {
        if (PatchProxy.proxy(new Object[]{eventName, action, new Long(startTime)}, null, changeQuickRedirect, true, 2498,
                new Class[]{String.class, String.class, long.class}, void.class).isSupported) {
            return;
        }
        sendAdEvent(null, null, null, eventName, action, null, startTime, null, null);
    }
}
