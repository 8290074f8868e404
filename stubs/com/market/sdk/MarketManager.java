// Stand-in for the Xiaomi app store SDK's entry point (com.market.sdk.MarketManager).
package com.market.sdk;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

public class MarketManager {
    public static final String MARKET_PACKAGE = "com.xiaomi.market";
    private static MarketManager manager;
    private FloatCardManager floatCardManager;

    public static synchronized MarketManager getManager() {
        if (manager == null) {
            manager = new MarketManager();
        }
        return manager;
    }

    public synchronized FloatCardManager getFloatCardManager() {
        if (floatCardManager == null) {
            floatCardManager = new FloatCardManager(this);
        }
        return floatCardManager;
    }

    // The running app, asked on each call.
    Context getContext() {
        return ActivityThread.currentApplication();
    }

    // The store answers only when its app is on the device.
    boolean isMarketInstalled() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
