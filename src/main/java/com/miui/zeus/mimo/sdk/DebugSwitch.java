/*
 * Reads and writes one boolean in a private SharedPreferences file opened through the SDK's app
 * context; the value defaults to false.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

// The debug setting, kept across restarts.
public final class DebugSwitch {
    private static final String PREFS_NAME = "mimo_debug";
    private static final String KEY_DEBUG_ON = "debug_on";

    private DebugSwitch() {
    }

    private static SharedPreferences prefs() {
        return SdkEnvironment.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_DEBUG_ON, false);
    }

    public static void setEnabled(boolean enabled) {
        // apply writes to disk in the background, but isEnabled sees the new value at once.
        prefs().edit().putBoolean(KEY_DEBUG_ON, enabled).apply();
    }
}
