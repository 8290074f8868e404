package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class AdEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Listener {
        void onEvent(String url, AdSettings2 settings, long startTime);

        void onEvent(String url, AdSettings2 settings, long startTime, AdErrorInfo error);
    }

    public Listener listener;

    public void setListener(Listener adEventListener) {
        this.listener = adEventListener;
    }

    public void notifyEvent(String event, AdSettings2 adSettings2, long adShowId) {
        if (PatchProxy.proxy(new Object[]{event, adSettings2, new Long(adShowId)}, this, changeQuickRedirect, false, 2373, new Class[]{String.class, AdSettings2.class, long.class}, void.class).isSupported) {
            return;
        }
        Listener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onEvent(event, adSettings2, adShowId);
        }
    }

    public void notifyEventWithExtra(String event, AdSettings2 adSettings2, long adShowId, AdErrorInfo eventExtra) {
        if (PatchProxy.proxy(new Object[]{event, adSettings2, new Long(adShowId), eventExtra}, this, changeQuickRedirect, false, 2374, new Class[]{String.class, AdSettings2.class, long.class, AdErrorInfo.class}, void.class).isSupported) {
            return;
        }
        Listener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onEvent(event, adSettings2, adShowId, eventExtra);
        }
    }

    public abstract void handleEvent(String event, String data, AdSettings2 adSettings2);
}
