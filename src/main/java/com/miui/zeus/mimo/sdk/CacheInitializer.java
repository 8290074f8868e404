/*
 * A startup step that hands the Application to CacheManager.init.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public class CacheInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        CacheManager.init(application);
    }
}
