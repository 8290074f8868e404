// Stands in for the landing-page SDK (com.miui.zeus.landingpage.sdk): keeps the context it is started with.
package com.miui.zeus.landingpage.sdk;

import android.content.Context;

public final class LandingPageSDK {
    private static volatile Context appContext;

    private LandingPageSDK() {
    }

    public static void init(Context context) {
        if (context != null && appContext == null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
