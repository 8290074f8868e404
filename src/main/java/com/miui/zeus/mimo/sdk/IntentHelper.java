package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public final class IntentHelper {
    private static final String RESOLVER_PACKAGE = "android";

    private IntentHelper() {
    }

    // Pins the intent to the one app that handles it; leaves it open when none or a chooser would answer.
    public static boolean resolvePackage(Intent intent, Context context) {
        if (intent == null || context == null) {
            return false;
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || RESOLVER_PACKAGE.equals(info.activityInfo.packageName)) {
            return false;
        }
        intent.setPackage(info.activityInfo.packageName);
        return true;
    }
}
