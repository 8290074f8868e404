/*
 * Keeps one process-wide list of state listeners through weak references, so registering does not
 * keep a listener alive. dispatchState first purges dead and null entries. It then calls every
 * live listener over a copy of the list, so callbacks may register or unregister during the loop.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeakListenerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List<WeakReference<StateListener>> listeners;

    /**
     * The JVM builds INSTANCE on the first access to this holder class, which normally happens
     * inside getInstance.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final WeakListenerManager INSTANCE;

        static {
            INSTANCE = new WeakListenerManager();
        }

        private InstanceHolder() {
        }

        public static WeakListenerManager getInstance() {
            return INSTANCE;
        }
    }

    // Removes null entries and references whose listener has been collected.
    private void purgeCleared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ArrayList cleared = new ArrayList();
        // Adding null to the removal set makes removeAll drop null entries too. Cleared references
        // are gathered first rather than removed mid-loop, since removing by index would skip
        // elements.
        cleared.add(null);
        for (int i = 0; i < this.listeners.size(); i++) {
            WeakReference<StateListener> weakReference = this.listeners.get(i);
            if (weakReference != null && weakReference.get() == null) {
                cleared.add(weakReference);
            }
        }
        this.listeners.removeAll(cleared);
    }

    public static WeakListenerManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1896, new Class[0], WeakListenerManager.class);
        if (proxy.isSupported) {
            return (WeakListenerManager) proxy.result;
        }
        return InstanceHolder.getInstance();
    }

    private WeakListenerManager() {
        this.listeners = new ArrayList<>();
    }

    public void unregister(StateListener stateListener) {
        if (PatchProxy.proxy(new Object[]{stateListener}, this, changeQuickRedirect, false, 1899, new Class[]{StateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = 0;
        // Removes only the first entry whose live referent is the same object, comparing by
        // identity. A listener registered twice needs two calls, and a null argument matches
        // nothing because cleared referents are skipped.
        while (true) {
            if (i >= this.listeners.size()) {
                break;
            }
            WeakReference<StateListener> weakReference = this.listeners.get(i);
            if (weakReference != null) {
                StateListener registered = weakReference.get();
                if (registered != null && registered == stateListener) {
                    this.listeners.remove(weakReference);
                    break;
                }
            }
            i++;
        }
    }

    public void register(StateListener stateListener) {
        if (PatchProxy.proxy(new Object[]{stateListener}, this, changeQuickRedirect, false, 1898, new Class[]{StateListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Duplicates are not checked, so a listener registered twice is notified twice per
        // dispatch.
        this.listeners.add(new WeakReference<>(stateListener));
    }

    public void dispatchState(boolean dismissRequested) {
        if (PatchProxy.proxy(new Object[]{new Byte(dismissRequested ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1900, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        purgeCleared();
        // Iterating a copy lets a callback change the list without a concurrent modification
        // error. A listener collected between the purge and its call is skipped by the null check.
        for (WeakReference<StateListener> weakReference : new ArrayList<>(this.listeners)) {
            if (weakReference != null) {
                StateListener stateListener = weakReference.get();
                if (stateListener != null) {
                    stateListener.onStateChanged(dismissRequested);
                }
            }
        }
    }
}
