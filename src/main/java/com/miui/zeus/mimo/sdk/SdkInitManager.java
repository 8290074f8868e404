/*
 * A singleton whose init only calls FloatCardHelper.getInstance, so whatever that getter sets up
 * happens on that first call.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

// Connects the app store's float-card manager.
public final class SdkInitManager {
    private static final SdkInitManager INSTANCE = new SdkInitManager();

    private SdkInitManager() {
    }

    public static SdkInitManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        FloatCardHelper.getInstance();
    }
}
