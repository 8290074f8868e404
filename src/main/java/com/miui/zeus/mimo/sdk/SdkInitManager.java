package com.miui.zeus.mimo.sdk;

import android.app.Application;

// Connects the app store's float-card manager once.
public final class SdkInitManager {
    private static final String TAG = "SdkInitManager";
    private static final SdkInitManager INSTANCE = new SdkInitManager();
    private boolean initialized;

    private SdkInitManager() {
    }

    public static SdkInitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        try {
            FloatCardHelper.getInstance().initManager();
            initialized = true;
        } catch (Throwable e) {
            Logger.warn(TAG, "float card manager unavailable", e);
        }
    }
}
