package com.miui.zeus.mimo.sdk;

// Starts the SDK's background work thread once.
public final class MimoCore {
    private static final MimoCore INSTANCE = new MimoCore();
    private volatile boolean started;

    private MimoCore() {
    }

    public static MimoCore getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        SdkEnvironment.getWorkHandler();
        started = true;
    }
}
