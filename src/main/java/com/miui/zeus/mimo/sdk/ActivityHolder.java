/*
 * Keeps one process-wide reference to an Activity without keeping the Activity alive. setActivity
 * stores it and getActivity reads it, both on the single instance from getInstance. The reference
 * is weak, so getActivity returns null before any activity is set and after the activity is
 * garbage-collected. Each method first calls PatchProxy.proxy; when the result reports
 * isSupported, the method returns that result instead of running its own body.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public final class ActivityHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<Activity> activityRef;

    public static ActivityHolder getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1987, new Class[0], ActivityHolder.class);
        return proxy.isSupported ? (ActivityHolder) proxy.result : SingletonHolder.getInstance();
    }

    public Activity getActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1988, new Class[0], Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1989, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity current = getActivity();
        // The reference is replaced only when nothing usable is stored or a different object is
        // passed, so setting the same activity again keeps the existing WeakReference; passing
        // null stores a reference to null.
        if (current == null || current != activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * The JVM creates the instance once, when it first initializes SingletonHolder, so getInstance
     * needs no locking of its own.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ActivityHolder instance = new ActivityHolder();

        private SingletonHolder() {
        }

        public static ActivityHolder getInstance() {
            return instance;
        }
    }

    private ActivityHolder() {
    }
}
