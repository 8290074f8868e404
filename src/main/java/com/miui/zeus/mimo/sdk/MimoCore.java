/*
 * A singleton whose start only calls SdkEnvironment.getWorkHandler and discards the result, so
 * whatever that getter sets up happens at that call.
 */
package com.miui.zeus.mimo.sdk;

// Starts the SDK's background work thread.
public final class MimoCore {
    private static final MimoCore INSTANCE = new MimoCore();

    private MimoCore() {
    }

    public static MimoCore getInstance() {
        return INSTANCE;
    }

    public void start() {
        SdkEnvironment.getWorkHandler();
    }
}
