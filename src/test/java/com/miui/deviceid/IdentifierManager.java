package com.miui.deviceid;

import android.content.Context;

// Test stand-in for the ROM's device-identifier provider that ReflectiveInfoProvider reaches by reflection.
public final class IdentifierManager {
    private IdentifierManager() {
    }

    /**
     * Results embed the caller's package name, e.g. "oaid-com.example.game". A null context
     * throws.
     */
    public static String getOAID(Context context) {
        return "oaid-" + context.getPackageName();
    }

    public static String getIdentifier(Context context, String name) {
        return name + "-" + context.getPackageName();
    }
}
