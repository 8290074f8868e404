/*
 * Holds two string constants computed at class initialization and a debug switch fixed at false.
 */
package com.miui.zeus.mimo.sdk;

/**
 * SDK运行时常量
 *
 */
public final class SdkConstants3 {

    public static final String primaryValue = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String secondaryValue = mimo_1011.s.s.s.d(new byte[]{}, "");


    public static final boolean debugEnabled = false;

}
