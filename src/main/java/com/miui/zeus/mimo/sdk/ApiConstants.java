/*
 * Holds shared integer codes and strings as public constants. The int fields are compile-time
 * constants, so their values are copied into any class that reads them, and a change here reaches
 * those callers only after they are recompiled. Several codes share a value (CODE_1, CODE_4 and
 * CODE_7 are all 0), so they cannot be told apart by value and cannot sit together as case labels
 * in one switch.
 */
package com.miui.zeus.mimo.sdk;

public class ApiConstants {
    public static final int CODE_1 = 0;
    public static final int CODE_2 = 1;
    public static final int CODE_3 = 2;
    public static final int CODE_4 = 0;
    public static final int CODE_5 = -1;
    public static final int CODE_6 = 30;
    public static final int CODE_7 = 0;
    /**
     * Each string comes from a call to mimo_1011.s.s.s.d made while the class is initialized, so
     * unlike the int codes these are not compile-time constants and readers fetch them at run
     * time. An exception thrown inside that call would surface as an ExceptionInInitializerError
     * on first use of the class.
     */
    public static final String STRING_1 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_10 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_11 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_12 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_13 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_14 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_15 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_16 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_17 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_18 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_19 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_2 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_20 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_21 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_22 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_23 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_24 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_25 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_26 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_27 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_28 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_3 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_4 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_5 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_6 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_7 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_8 = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String STRING_9 = mimo_1011.s.s.s.d(new byte[]{}, "");
}
