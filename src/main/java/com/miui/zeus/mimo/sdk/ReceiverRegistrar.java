/*
 * Registers a broadcast receiver that answers a sync action by running a diagnosis report, doing
 * so once while a static flag stays set. init hands the registration to a worker thread, guarded
 * by that flag. When an intent with the matching action arrives, the receiver queues
 * DiagnosisReporter.getInstance().logDiagnosis() on the same worker executor and discards any
 * exception it throws.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.jni.NativeUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ReceiverRegistrar implements AppInitializer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true before the receiver is registered, so later init calls skip registration;
     * because it is static, it spans all instances.
     */
    private static boolean registered = false;
    /**
     * Stored in plain form; init and onReceive each pass it through NativeUtils.a with a different
     * flag before use.
     */
    private static final String registerAction = "com.miui.zeus.mimo.sdk.action.SYNC";
    private static final String receiveAction = registerAction;

    public static boolean isRegistered() {
        return registered;
    }

    /**
     * Returns the value just stored, so a caller can set and test it in one expression.
     */
    public static boolean setRegistered(boolean value) {
        registered = value;
        return value;
    }

    @Override
    public void init(final Application application) {
        if(PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2472, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registration runs off the calling thread, on ThreadPools.workerExecutor.
        ThreadPools.workerExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2473, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (!ReceiverRegistrar.isRegistered()) {
                    ReceiverRegistrar.setRegistered(true);
                    IntentFilter intentFilter = new IntentFilter();
                    // The filter holds the string NativeUtils.a returns for false, not the raw
                    // action.
                    intentFilter.addAction(NativeUtils.a(registerAction, false));
                    // From API 33 the exported flag is passed explicitly, so broadcasts from other
                    // apps can reach the receiver; older versions use the two-argument call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        application.registerReceiver(new ActionReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        application.registerReceiver(new ActionReceiver(), intentFilter);
                    }
                }
            }
        });
    }

    public static class ActionReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private constructor: only this class creates receivers.
         */
        private ActionReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if(PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2474, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // The action is compared to what NativeUtils.a returns for true, not to the value used
            // in the filter. A null context or intent ends handling.
            if (context != null && intent != null && TextUtils.equals(intent.getAction(), NativeUtils.a(receiveAction, true))) {
                // The report runs on the worker executor rather than inside onReceive itself.
                ThreadPools.workerExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2475, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Any exception from the report is dropped, so it cannot escape the worker
                        // task.
                        try {
                            DiagnosisReporter.getInstance().logDiagnosis();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }
}
