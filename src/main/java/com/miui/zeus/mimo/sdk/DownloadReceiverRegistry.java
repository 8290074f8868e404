/*
 * Owns at most one MarketDownloadBroadcastReceiver per instance and registers it on the held
 * Context for the receiver's ACTION, so download status reaches the given listener.
 * registerReceiver does nothing while a receiver is held, so a new package name or listener takes
 * effect only after unregisterReceiver has cleared the old one. unregisterReceiver releases the
 * receiver, unregisters it and forgets it, which lets the two calls be paired repeatedly.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DownloadReceiverRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");
    private Context context;
    private MarketDownloadBroadcastReceiver downloadReceiver;

    public DownloadReceiverRegistry(Context context) {
        this.context = context;
    }

    public void registerReceiver(String packageName, DownloadStatusListener listener) {
        if (PatchProxy.proxy(new Object[]{packageName, listener}, this, changeQuickRedirect, false, 2174, new Class[]{String.class, DownloadStatusListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""));
        // A second registration keeps the first receiver's package name and listener; the new
        // arguments are silently ignored.
        if (this.downloadReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MarketDownloadBroadcastReceiver.ACTION);
        this.downloadReceiver = new MarketDownloadBroadcastReceiver(packageName);
        this.downloadReceiver.setListener(listener);
        // From Android 13 (TIRAMISU) a runtime receiver must state an export flag;
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(this.downloadReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(this.downloadReceiver, intentFilter);
        }
    }

    public void unregisterReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.debug(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""));
        try {
            if (this.downloadReceiver != null) {
                this.downloadReceiver.release();
                // The receiver is released before it is unregistered. The field is cleared only
                // after both steps succeed, so a failure leaves it set and a later call tries
                // again.
                this.context.unregisterReceiver(this.downloadReceiver);
                this.downloadReceiver = null;
            }
        } catch (Exception e) {
            // Exceptions, such as unregistering a receiver the context does not know, are logged
            // and not rethrown.
            Logger.error(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }
}
