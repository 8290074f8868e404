package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

// The system ad service's package: the China ROM's, or the global ROM's when only that one is installed.
public final class PackageNameUtils {
    private static final String SERVICE_PACKAGE = "com.miui.systemAdSolution";
    private static final String SERVICE_PACKAGE_GLOBAL = "com.miui.msa.global";

    private PackageNameUtils() {
    }

    public static String getServicePackage(Context context) {
        if (!AndroidUtils.isPackageInstalled(context, SERVICE_PACKAGE)
                && AndroidUtils.isPackageInstalled(context, SERVICE_PACKAGE_GLOBAL)) {
            return SERVICE_PACKAGE_GLOBAL;
        }
        return SERVICE_PACKAGE;
    }
}
