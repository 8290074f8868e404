/*
 * Static SDK-wide settings: a debug flag that also switches Logger mode, the staging switch
 * derived from that flag, and a fixed version string.
 */
package com.miui.zeus.mimo.sdk.utils;

import com.miui.zeus.mimo.sdk.Logger;
import com.miui.zeus.mimo.sdk.PropertyReader;

public final class MimoSdkInitHolder {
    private static final String VERSION_NAME = "5.3.2";
    private static final String STAGING_PROPERTY = "debug.mimo.staging";
    /**
     * volatile, so a change made on one thread is seen by readers on other threads.
     */
    private static volatile boolean debugOn;

    private MimoSdkInitHolder() {
    }

    /**
     * Setting the flag and the Logger mode together keeps the two in step.
     */
    public static void setDebugOnSetting(boolean on) {
        debugOn = on;
        Logger.setDebugMode(on);
    }

    public static boolean isDebugOn() {
        return debugOn;
    }

    // Staging server only in debug mode, when the system property asks for it.
    public static boolean isStagingOn() {
        return debugOn && PropertyReader.getBoolean(STAGING_PROPERTY, false);
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }
}
