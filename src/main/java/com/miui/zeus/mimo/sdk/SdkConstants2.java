package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class SdkConstants2 {
    public static final String label = StringDecoder.decode(new byte[]{}, "");
    public static final int shortTimeout = 4000;
    public static final int mediumTimeout = 5000;
    public static final int longTimeout = 6000;
}
