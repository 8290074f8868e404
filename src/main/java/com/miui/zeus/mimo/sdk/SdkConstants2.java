/*
 * Holds a shared label and three timeout values, 4000, 5000 and 6000, ordered from short to long.
 */
package com.miui.zeus.mimo.sdk;

public class SdkConstants2 {
    public static final String label = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final int shortTimeout = 4000;
    public static final int mediumTimeout = 5000;
    public static final int longTimeout = 6000;
}
