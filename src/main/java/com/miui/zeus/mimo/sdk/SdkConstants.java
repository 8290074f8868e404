/*
 * Compile-time SDK constants: a debug switch fixed to false and two string configuration values.
 */
package com.miui.zeus.mimo.sdk;

public final class SdkConstants {
    public static final boolean DEBUG = false;
    public static final String CONFIG_VALUE_B = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String CONFIG_VALUE_C = mimo_1011.s.s.s.d(new byte[]{}, "");
}
