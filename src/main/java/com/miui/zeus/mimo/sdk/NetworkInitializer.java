package com.miui.zeus.mimo.sdk;

import android.app.Application;

import java.net.CookieHandler;
import java.net.CookieManager;

// Gives the SDK's HttpURLConnection requests a cookie store when the app has none.
public class NetworkInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        synchronized (CookieHandler.class) {
            if (CookieHandler.getDefault() == null) {
                CookieHandler.setDefault(new CookieManager());
            }
        }
    }
}
