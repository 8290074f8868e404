/*
 * Works out device and build flags once, when the class loads, from android.os.Build fields and
 * system properties read through PropertyReader. The flags are static constants, so later code
 * reads them without repeating the property lookups.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BuildProperties extends Build {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String BUILD_KEY = "ro.product.mod_device";

    public static final boolean IS_DEV_BUILD;

    public static final boolean IS_RELEASE_BUILD;

    public static final boolean IS_OFFICIAL_ROM;

    public static final boolean IS_MIUI_GLOBAL;

    public static final boolean IS_TEST_ROM;

    public static final boolean IS_SPECIAL_DEVICE;

    static {
        boolean isDev = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches("\\d+.\\d+.\\d+(-internal)?");
        IS_DEV_BUILD = isDev;

        // A "user" build type still counts as non-release when INCREMENTAL looks like a dev build.
        IS_RELEASE_BUILD = "user".equals(Build.TYPE) && !isDev;

        // True when ro.product.mod_device ends in "_alpha" or "_alpha_global". An empty property
        // gives false.
        IS_OFFICIAL_ROM = PropertyReader.get(BUILD_KEY, "").endsWith("_alpha")
                || PropertyReader.get(BUILD_KEY, "").endsWith("_alpha_global");

        IS_MIUI_GLOBAL = "global".equals(PropertyReader.get("ro.miui.build.region"));

        IS_TEST_ROM = PropertyReader.get("ro.build.tags", "").contains("test-keys");

        IS_SPECIAL_DEVICE = isTablet();
    }

    /**
     * Throws on construction, so the class is only used through its static fields.
     */
    public BuildProperties() throws InstantiationException {
        throw new InstantiationException(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    /**
     * Reads ro.build.characteristics and checks it for the substring "tablet".
     */
    private static boolean isTablet() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2570, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return PropertyReader.get("ro.build.characteristics").contains("tablet");
    }
}
