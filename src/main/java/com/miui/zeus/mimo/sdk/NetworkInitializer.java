package com.miui.zeus.mimo.sdk;

import android.app.Application;

// Notes the network the SDK starts on.
public class NetworkInitializer implements AppInitializer {
    private static final String TAG = "NetworkInitializer";

    @Override
    public void init(Application application) {
        Logger.info(TAG, "network " + DeviceInfo.getNetworkType(application));
    }
}
