package com.miui.zeus.mimo.sdk;

import mimo_1011.text.codec.StringDecoder;

public class ApiConstants {
    public static final int CODE_1 = 0;
    public static final int CODE_2 = 1;
    public static final int CODE_3 = 2;
    public static final int CODE_4 = 0;
    public static final int CODE_5 = -1;
    public static final int CODE_6 = 30;
    public static final int CODE_7 = 0;
    public static final String STRING_1 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_10 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_11 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_12 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_13 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_14 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_15 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_16 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_17 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_18 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_19 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_2 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_20 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_21 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_22 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_23 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_24 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_25 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_26 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_27 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_28 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_3 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_4 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_5 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_6 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_7 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_8 = StringDecoder.decode(new byte[]{}, "");
    public static final String STRING_9 = StringDecoder.decode(new byte[]{}, "");
}
