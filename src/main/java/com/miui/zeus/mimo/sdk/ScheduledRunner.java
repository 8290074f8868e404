/*
 * Repeats a task on the main thread with a fixed delay. scheduleRepeating starts a one-thread
 * ScheduledThreadPoolExecutor whose timer job only posts the task to the main handler, and
 * cancelScheduled shuts that executor down. Each new schedule cancels the previous one first, so
 * at most one is live per instance.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledRunner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ScheduledThreadPoolExecutor executor;

    public void scheduleRepeating(long initialDelay, long delay, final Runnable runnable) {
        Object[] args = {new Long(initialDelay), new Long(delay), runnable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class longType = Long.TYPE;
        if (PatchProxy.proxy(args, this, redirect, false, 1984, new Class[]{longType, longType, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancelling also discards the old executor, and a shut-down executor would reject new
        // tasks, so a fresh one is created below.
        cancelScheduled();
        if (this.executor == null) {
            this.executor = new ScheduledThreadPoolExecutor(1);
        }
        // The timer job only posts, so it finishes almost at once. With initialDelay 1000 and
        // delay 5000, posts happen at about 1 s, 6 s and 11 s, even while the main thread is still
        // running an earlier post.
        this.executor.scheduleWithFixedDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs the task on the main thread
                SdkEnvironment.getMainHandler().post(runnable);
            }
        }, initialDelay, delay, TimeUnit.MILLISECONDS);
    }

    public void cancelScheduled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1985, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = this.executor;
        if (scheduledThreadPoolExecutor != null) {
            // shutdownNow stops further posts, but tasks already posted to the main handler still
            // run.
            scheduledThreadPoolExecutor.shutdownNow();
            this.executor = null;
        }
    }
}
