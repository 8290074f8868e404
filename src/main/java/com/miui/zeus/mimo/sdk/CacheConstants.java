package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class CacheConstants {
    // 500MB
    public static final long cacheSizeLimit = 500 * (1 << 20);
    public static final String primaryKey = StringDecoder.decode(new byte[]{},"");
    public static final String secondaryKey = StringDecoder.decode(new byte[]{},"");

}
