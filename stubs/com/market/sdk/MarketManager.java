// Stand-in for the Xiaomi app store SDK's entry point (com.market.sdk.MarketManager).
package com.market.sdk;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

public class MarketManager {
    public static final String MARKET_PACKAGE = "com.xiaomi.market";
    private static MarketManager manager;
    private final Context context;
    private FloatCardManager floatCardManager;

    private MarketManager(Context context) {
        this.context = context;
    }

    public static synchronized MarketManager getManager() {
        if (manager == null) {
            manager = new MarketManager(ActivityThread.currentApplication());
        }
        return manager;
    }

    public synchronized FloatCardManager getFloatCardManager() {
        if (floatCardManager == null) {
            floatCardManager = new FloatCardManager(this);
        }
        return floatCardManager;
    }

    Context getContext() {
        return context;
    }

    // The store answers only when its app is on the device.
    boolean isMarketInstalled() {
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
