/*
 * Typed access to a private SharedPreferences file named by the constructor. Each call fetches the
 * preferences again through SdkEnvironment's app context, so SdkEnvironment must be initialised
 * before any read or write. Writes use apply, which updates memory at once and saves to disk in
 * the background.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyValueStore {
    private final String name;

    public KeyValueStore(String name) {
        this.name = name;
    }

    /**
     * Throws IllegalStateException instead of returning defaults when there is no app context.
     */
    private SharedPreferences prefs() {
        Context context = SdkEnvironment.getAppContext();
        if (context == null) {
            throw new IllegalStateException("SdkEnvironment not initialized");
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
