/*
 * Keeps the SDK debug setting in step with DebugSwitch and lets broadcasts change it while the app
 * runs. init copies DebugSwitch.isEnabled() into MimoSdkInitHolder. It then uses a ThreadPools
 * worker to register one DebugReceiver on the Application for four actions, guarded by the static
 * receiverRegistered flag. On each matching on or off action, DebugReceiver writes the new value
 * to both DebugSwitch and MimoSdkInitHolder.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DebugModeManager implements AppInitializer {
    // Hotfix hook consulted by PatchProxy before each method body runs.
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * There are two on/off action pairs. The filter and the matching in DebugReceiver pass each
     * action through NativeUtils.a with the same arguments, true for on actions and false for off
     * actions, so any edit must be made in both places.
     */
    private static final String actionDebugOn = "miui.intent.action.ad.DEBUG_ON";

    private static final String actionDebugOff = "miui.intent.action.ad.DEBUG_OFF";

    private static final String actionDebugOnAlt = "com.miui.zeus.mimo.sdk.DEBUG_ON";

    private static final String actionDebugOffAlt = "com.miui.zeus.mimo.sdk.DEBUG_OFF";

    /**
     * Static, so it is shared by every instance in the process. init sets it to true before
     * registering, so later init calls skip registration.
     */
    private static boolean receiverRegistered;

    public static boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setReceiverRegistered(boolean registered) {
        receiverRegistered = registered;
        return registered;
    }

    /**
     * The current debug value reaches MimoSdkInitHolder before init returns. Registration runs
     * later on ThreadPools.workerExecutor, so a broadcast sent right after init can arrive before
     * the receiver exists.
     */
    @Override
    public void init(Application app) {
        if (PatchProxy.proxy(new Object[]{app}, this, changeQuickRedirect, false, 2469, new Class[]{Application.class},
                void.class).isSupported) {
            return;
        }
        MimoSdkInitHolder.setDebugOnSetting(DebugSwitch.isEnabled());
        ThreadPools.workerExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2470, new Class[0], void.class).isSupported) {
                    return;
                }
                // The receiver is registered only once per process.
                if (!DebugModeManager.isReceiverRegistered()) {
                    setReceiverRegistered(true);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(NativeUtils.a(actionDebugOn, true));
                    intentFilter.addAction(NativeUtils.a(actionDebugOff, false));
                    intentFilter.addAction(NativeUtils.a(actionDebugOnAlt, true));
                    intentFilter.addAction(NativeUtils.a(actionDebugOffAlt, false));
                    // The three-argument registerReceiver and Context.RECEIVER_EXPORTED exist only
                    // from API 33, so older releases use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // Because it is registered on the Application, the receiver lasts for the
                        // process rather than for one activity.
                        app.registerReceiver(new DebugReceiver(), intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        app.registerReceiver(new DebugReceiver(), intentFilter);
                    }
                }
            }
        });
    }

    // Switches the SDK debug setting off or on depending on the received action.
    public static final class DebugReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DebugReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2471,
                    new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                return;
            }
            // A null context or intent is ignored, and so is an action that matches none of the
            // four.
            if (context != null && intent != null) {
                String action = intent.getAction();
                // Off actions are tested before on actions. Each branch sets DebugSwitch and
                // MimoSdkInitHolder together, so both hold the same value after a matching
                // broadcast.
                if (TextUtils.equals(action, NativeUtils.a(actionDebugOff, false)) || TextUtils.equals(action, NativeUtils.a(actionDebugOffAlt, false))) {
                    DebugSwitch.setEnabled(false);
                    MimoSdkInitHolder.setDebugOnSetting(false);
                    Log.i(DebugModeManager.getLogTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                } else if (TextUtils.equals(action, NativeUtils.a(actionDebugOn, true)) || TextUtils.equals(action, NativeUtils.a(actionDebugOnAlt, true))) {
                    DebugSwitch.setEnabled(true);
                    MimoSdkInitHolder.setDebugOnSetting(true);
                    Log.i(DebugModeManager.getLogTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
            }
        }
    }
}
