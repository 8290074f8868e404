/*
 * Guard helpers that throw NullPointerException or IllegalArgumentException when a precondition
 * fails, and otherwise return the checked value so the check can sit inside an expression.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * Checks the arguments in order and stops at the first null; the exception has no message
     * saying which one it was.
     */
    public static void checkNotNull(Object... values) {
        for (Object value : values) {
            checkNotNull(value);
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw.
     */
    public static String requireNonEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("empty string");
        }
        return value;
    }
}
