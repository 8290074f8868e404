package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class AdEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Listener {
        void onEvent(String url, DownloadSettings settings, long startTime);

        void onEvent(String url, DownloadSettings settings, long startTime, AdErrorInfo error);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyEvent(String url, DownloadSettings settings, long startTime) {
        if (PatchProxy.proxy(new Object[]{url, settings, new Long(startTime)}, this, changeQuickRedirect, false, 2373, new Class[]{String.class, DownloadSettings.class, long.class}, void.class).isSupported) {
            return;
        }
        Listener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onEvent(url, settings, startTime);
        }
    }

    public void notifyEventWithExtra(String url, DownloadSettings settings, long startTime, AdErrorInfo error) {
        if (PatchProxy.proxy(new Object[]{url, settings, new Long(startTime), error}, this, changeQuickRedirect, false, 2374, new Class[]{String.class, DownloadSettings.class, long.class, AdErrorInfo.class}, void.class).isSupported) {
            return;
        }
        Listener adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.onEvent(url, settings, startTime, error);
        }
    }

    public abstract void handleEvent(String url, String filePath, DownloadSettings settings);
}
