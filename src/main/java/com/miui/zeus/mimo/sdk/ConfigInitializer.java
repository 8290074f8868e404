package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

// Applies the persisted debug setting before the tracker and the other modules read it.
public class ConfigInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        MimoSdkInitHolder.setDebugOnSetting(DebugSwitch.isEnabled());
    }
}
