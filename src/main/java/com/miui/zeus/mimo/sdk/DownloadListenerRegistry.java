/*
 * Process-wide registry that maps a package name to the download listener registered for it. It is
 * lazily created as a double-checked singleton and backed by a ConcurrentHashMap, so registration,
 * lookup and removal can run from different threads without outside locking.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadListenerRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked getInstance never hands out a reference before its
     * construction is visible to other threads.
     */
    private static volatile DownloadListenerRegistry instance;
    /**
     * One listener per package: adding again for the same package replaces the earlier one.
     * ConcurrentHashMap rejects null values, so a null listener makes put throw
     * NullPointerException.
     */
    private Map<String, BaseMimoDownloadListener> listeners = new ConcurrentHashMap();

    private DownloadListenerRegistry() {
    }

    public static DownloadListenerRegistry getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1930, new Class[0], DownloadListenerRegistry.class);
        if (proxy.isSupported) {
            return (DownloadListenerRegistry) proxy.result;
        }
        if (instance == null) {
            synchronized (DownloadListenerRegistry.class) {
                if (instance == null) {
                    instance = new DownloadListenerRegistry();
                }
            }
        }
        return instance;
    }

    public void addListener(String packageName, BaseMimoDownloadListener listener) {
        // Null or empty package names are ignored and nothing is stored.
        if (PatchProxy.proxy(new Object[]{packageName, listener}, this, changeQuickRedirect, false, 1931, new Class[]{String.class, BaseMimoDownloadListener.class}, Void.TYPE).isSupported || TextUtils.isEmpty(packageName)) {
            return;
        }
        this.listeners.put(packageName, listener);
    }

    public BaseMimoDownloadListener getListener(String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 1932, new Class[]{String.class}, BaseMimoDownloadListener.class);
        if (proxy.isSupported) {
            return (BaseMimoDownloadListener) proxy.result;
        }
        // An empty or null name returns null, the same as a package with no listener.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return this.listeners.get(packageName);
    }

    public void removeListener(String packageName) {
        // Empty or null names are ignored; removing an unknown package does nothing.
        if (PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 1933, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(packageName)) {
            return;
        }
        this.listeners.remove(packageName);
    }
}
