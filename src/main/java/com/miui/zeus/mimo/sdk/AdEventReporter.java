/*
 * Static entry points that turn an ad event into a TrackingManager.trackAdEvent call. The methods
 * differ only in how they fill the click position and AdParams. reportEvent and
 * reportEventWithParams pass null for what they lack through reportEventWithExtra, while
 * reportEventForAd takes the click position from the request's click data. Each call generates a
 * fresh random UUID string, so reporting the same event twice yields two distinct ids.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.UUID;

public final class AdEventReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 启动事件上报
     *
     * @param mimoAdEvent 事件类型
     * @param adInfo      广告数据
     */
    public static void reportEvent(AdEvent mimoAdEvent, BaseAdInfo adInfo) {
        if (PatchProxy.proxy(new Object[]{mimoAdEvent, adInfo}, null, changeQuickRedirect, true, 2501, new Class[]{AdEvent.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        reportEventWithExtra(mimoAdEvent, adInfo, null, null);
    }

    /**
     * 启动事件上报
     *
     * @param mimoAdEvent 事件类型
     * @param adInfo      广告数据
     * @param adParams    广告请求时需要的参数
     */
    public static void reportEventWithParams(AdEvent mimoAdEvent, BaseAdInfo adInfo, AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{mimoAdEvent, adInfo, adParams}, null, changeQuickRedirect, true, 2502, new Class[]{AdEvent.class, BaseAdInfo.class, AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        reportEventWithExtra(mimoAdEvent, adInfo, null, adParams);
    }

    public static void reportEventChecked(AdEvent adEvent, BaseAdInfo adInfo, AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{adEvent, adInfo, adParams}, null, changeQuickRedirect, true, 2505, new Class[]{AdEvent.class, BaseAdInfo.class, AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // adParams is dereferenced without a check, so it must be non-null; a null config is only
        // logged, and the event is still tracked.
        if (adParams.getConfig() == null) {
            Logger.log(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
        // The click position passed here is always null.
        TrackingManager.getInstance().trackAdEvent(adEvent, adInfo, null, adParams, UUID.randomUUID().toString());
    }

    /**
     * 启动事件上报
     *
     * @param mimoAdEvent   事件类型
     * @param adInfo        广告数据
     * @param clickPosition 点击位置
     * @param adParams      广告请求时需要的参数
     */
    public static void reportEventWithExtra(AdEvent mimoAdEvent, BaseAdInfo adInfo, ClickPosition clickPosition, AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{mimoAdEvent, adInfo, clickPosition, adParams}, null, changeQuickRedirect, true, 2503, new Class[]{AdEvent.class, BaseAdInfo.class, ClickPosition.class, AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        TrackingManager.getInstance().trackAdEvent(mimoAdEvent, adInfo, clickPosition, adParams, UUID.randomUUID().toString());
    }

    public static void reportEventForAd(AdEvent mimoAdEvent, BaseAdInfo adInfo, AdParams adParams) {
        if (PatchProxy.proxy(new Object[]{mimoAdEvent, adInfo, adParams}, null, changeQuickRedirect, true, 2504, new Class[]{AdEvent.class, BaseAdInfo.class, AdParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // If adParams, its request or the request's click data is null, a log line is written and
        // the event is sent with a null click position instead of throwing.
        if (adParams == null || adParams.getRequest() == null || adParams.getRequest().getClickData() == null) {
            Logger.log(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""));
            TrackingManager.getInstance().trackAdEvent(mimoAdEvent, adInfo, null, adParams, UUID.randomUUID().toString());
            return;
        }
        TrackingManager.getInstance().trackAdEvent(mimoAdEvent, adInfo, adParams.getRequest().getClickData().clickPosition, adParams, UUID.randomUUID().toString());
    }
}
