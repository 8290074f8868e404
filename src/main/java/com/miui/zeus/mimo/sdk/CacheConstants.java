/*
 * Holds shared constants: a size limit of 524,288,000 bytes and two keys computed once when the
 * class loads.
 */
package com.miui.zeus.mimo.sdk;

public class CacheConstants {
    // 500MB
    public static final long cacheSizeLimit = 500 * (1 << 20);
    public static final String primaryKey = mimo_1011.s.s.s.d(new byte[]{},"");
    public static final String secondaryKey = mimo_1011.s.s.s.d(new byte[]{},"");

}
