/*
 * Gives download back ends a common base: subclasses implement download and report each outcome
 * through notifyDownloaded or notifyDownloadFailed, which forward it to the one registered
 * Listener if there is one. The listener field is read once into a local before the null check, so
 * the call uses the same reference that was checked even if setListener runs in between.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class DownloadDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Listener {
        void onDownloaded(String url, DownloadSettings settings, long startTime);

        void onDownloadFailed(String url, DownloadSettings settings, long startTime, AdErrorInfo error);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyDownloaded(String url, DownloadSettings settings, long startTime) {
        // If the patch hook reports the call as handled, the body is skipped and no listener is
        // told of the result.
        if (PatchProxy.proxy(new Object[]{url, settings, new Long(startTime)}, this, changeQuickRedirect, false, 2373, new Class[]{String.class, DownloadSettings.class, long.class}, void.class).isSupported) {
            return;
        }
        Listener listener = this.listener;
        if (listener != null) {
            listener.onDownloaded(url, settings, startTime);
        }
    }

    public void notifyDownloadFailed(String url, DownloadSettings settings, long startTime, AdErrorInfo error) {
        if (PatchProxy.proxy(new Object[]{url, settings, new Long(startTime), error}, this, changeQuickRedirect, false, 2374, new Class[]{String.class, DownloadSettings.class, long.class, AdErrorInfo.class}, void.class).isSupported) {
            return;
        }
        Listener listener = this.listener;
        if (listener != null) {
            listener.onDownloadFailed(url, settings, startTime, error);
        }
    }

    public abstract void download(String url, String filePath, DownloadSettings settings);
}
