/*
 * Null-tolerant string helpers: an emptiness check, null to empty, a digits check, and boolean and
 * long parsing that fall back to a default supplied by the caller.
 */
package com.miui.zeus.mimo.sdk;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String nonNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        // A leading minus is skipped only when more characters follow. "-" alone fails because its
        // '-' is then tested as a digit. Example: "-42" passes, while "4.2" and "+4" fail.
        int start = text.charAt(0) == '-' && text.length() > 1 ? 1 : 0;
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (text != null) {
            String value = text.trim();
            // After trimming, this accepts true or false in any case, and 1 or 0. Anything else,
            // such as "yes", yields defaultValue.
            if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
                return true;
            }
            if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Trims first, so " 12 " gives 12. Text that is not a number, or that overflows a
            // long, yields defaultValue.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
