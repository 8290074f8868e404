package com.miui.zeus.mimo.sdk;

// The debug setting, kept across restarts.
public final class DebugSwitch {
    private static final String KEY_DEBUG_ON = "debug_on";
    private static final KeyValueStore store = new KeyValueStore("mimo_debug");

    private DebugSwitch() {
    }

    public static boolean isEnabled() {
        return store.getInt(KEY_DEBUG_ON, 0) != 0;
    }

    public static void setEnabled(boolean enabled) {
        store.putInt(KEY_DEBUG_ON, enabled ? 1 : 0);
    }
}
