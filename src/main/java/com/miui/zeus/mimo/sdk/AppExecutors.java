/*
 * Holds three shared executors, created once when the class loads: an unbounded cached pool, a
 * single-thread serial queue and a single-thread scheduler. It also has a helper that runs a task
 * on the main thread. The class cannot be instantiated, so callers use the static fields and
 * method directly.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class AppExecutors {
    public static final ExecutorService cachedExecutor;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final ScheduledExecutorService scheduledExecutor;
    public static final ExecutorService singleExecutor;

    static {
        cachedExecutor = Executors.newCachedThreadPool();
        singleExecutor = Executors.newSingleThreadExecutor();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    private AppExecutors() {
    }

    public static void runOnMainThread(Runnable runnable) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 2715, new Class[]{Runnable.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs inline, in step with the caller. From any other thread
        // it is posted to the main handler and runs later. A null runnable is ignored.
        if (AndroidUtils.isMainThread()) {
            runnable.run();
        } else {
            SdkEnvironment.getMainHandler().post(runnable);
        }
    }
}
