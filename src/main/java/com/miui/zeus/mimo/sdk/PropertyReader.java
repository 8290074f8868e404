/*
 * Each read looks the class and method up again by reflection. Any Throwable is logged and
 * replaced by the caller's default.
 */
package com.miui.zeus.mimo.sdk;

import java.lang.reflect.Method;

// Reads system properties through android.os.SystemProperties (hidden API, reached by reflection).
public final class PropertyReader {
    private static final String TAG = "PropertyReader";

    private PropertyReader() {
    }

    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        // A null or empty key returns the default without touching reflection.
        if (StringUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, defaultValue);
            // A null return from the call also falls back to defaultValue.
            return value == null ? defaultValue : (String) value;
        } catch (Throwable e) {
            Logger.warn(TAG, "read " + key + " failed", e);
            return defaultValue;
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Passing null as the default means an unset or failed read reaches parseBoolean as null,
        // which then returns defaultValue.
        return StringUtils.parseBoolean(get(key, null), defaultValue);
    }
}
