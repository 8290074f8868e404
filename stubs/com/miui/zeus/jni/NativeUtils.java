// Stands in for the SDK's native library (libmimo): a(text, flag) resolves a protected string; without the library the text is taken as plain.
package com.miui.zeus.jni;

public final class NativeUtils {
    private NativeUtils() {
    }

    public static String a(String text, boolean flag) {
        return text == null ? "" : text;
    }
}
