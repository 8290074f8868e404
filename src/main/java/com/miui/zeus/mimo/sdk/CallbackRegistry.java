/*
 * Keeps a process-wide list of download listeners held through weak references and forwards event
 * strings to each one still alive. register and dispatch both drop entries whose listener has been
 * collected before doing their work, so the list shrinks without any unregister call. The single
 * instance lives in the nested Holder class, which the JVM initializes on first use of
 * getInstance. getInstance, register, dispatch and the purge step first ask PatchProxy through
 * changeQuickRedirect, and return its result instead when it reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class CallbackRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak references let a registered listener be garbage collected while still listed; nothing
     * here removes an entry whose listener is still alive.
     */
    private final List<WeakReference<DownloadListener>> listeners;

    private CallbackRegistry() {
        this.listeners = new ArrayList<>();
    }

    private void purgeCleared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList cleared = new ArrayList();
        // The null element makes removeAll also drop any null slots, along with references whose
        // target is gone.
        cleared.add(null);
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<DownloadListener> weakReference = this.listeners.get(i);
            if (weakReference != null && weakReference.get() == null) {
                cleared.add(weakReference);
            }
        }
        this.listeners.removeAll(cleared);
    }

    public static CallbackRegistry getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1252, new Class[0], CallbackRegistry.class);
        if (result.isSupported) {
            return (CallbackRegistry) result.result;
        }
        return Holder.get();
    }

    public void register(DownloadListener downloadListener) {
        if (PatchProxy.proxy(new Object[]{downloadListener}, this, changeQuickRedirect, false, 1254, new Class[]{DownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        purgeCleared();
        // There is no duplicate check, so registering the same listener twice adds two entries,
        // and dispatch then calls it twice.
        this.listeners.add(new WeakReference<>(downloadListener));
    }

    public static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final CallbackRegistry INSTANCE = new CallbackRegistry();

        private Holder() {
        }

        public static CallbackRegistry get() {
            return INSTANCE;
        }
    }

    public void dispatch(String event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1255, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        purgeCleared();
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<DownloadListener> weakReference = this.listeners.get(i);
            if (weakReference != null) {
                // A listener can be collected between the purge and this read, so the null check
                // is still needed.
                DownloadListener downloadListener = weakReference.get();
                if (downloadListener != null) {
                    downloadListener.onEvent(event);
                }
            }
        }
    }
}
