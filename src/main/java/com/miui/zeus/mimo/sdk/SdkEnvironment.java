/*
 * Holds process-wide SDK state: the application context, a per-process random UUID, a main-thread
 * handler and a lazily started background handler. init must be called before getWorkHandler,
 * because the worker thread's name uses the stored context; init then starts the SDK modules with
 * that context cast to Application.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.UUID;

public final class SdkEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the first init; later calls keep the first context.
     */
    private static Context appContext;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Regenerated only while empty, so repeated init calls keep the same id for the life of the
     * process.
     */
    private static String sdkUuid;
    private static Handler workHandler;

    private SdkEnvironment() {
    }

    public static void init(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2597,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            if (TextUtils.isEmpty(sdkUuid)) {
                sdkUuid = UUID.randomUUID().toString();
            }
            // Runs on every init call, not only the first, and the cast requires the application
            // context to be an Application.
            SdkModuleLoader.initModules((Application) appContext);
        }
    }

    public static Handler getWorkHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2598,
                new Class[0], Handler.class);
        if (proxy.isSupported) {
            return (Handler) proxy.result;
        }

        // The thread is created once under the class lock and is never quit here, so it lives as
        // long as the process.
        if (workHandler == null) {
            synchronized (SdkEnvironment.class) {
                if (workHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(mimo_1011.s.s.s.d(new byte[]{},
                            "") + appContext.getPackageName());
                    // A new HandlerThread is not yet alive, so this starts it; getLooper then
                    // blocks until the thread's looper is ready.
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    workHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static String getSdkUuid() {
        return sdkUuid;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
