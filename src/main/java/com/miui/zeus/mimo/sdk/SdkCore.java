package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

// Records the start of the SDK in the log: version, session and debug state.
public final class SdkCore {
    private static final String TAG = "SdkCore";

    private SdkCore() {
    }

    public static void init(Application application) {
        Logger.info(TAG, "mimo sdk " + MimoSdkInitHolder.getVersionName() + " started in " + application.getPackageName()
                + ", session " + SdkEnvironment.getSdkUuid() + ", debug " + MimoSdkInitHolder.isDebugOn());
    }
}
