package com.miui.zeus.mimo.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class BuildProperties extends Build {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String BUILD_KEY = StringDecoder.decode(new byte[]{}, "");

    public static final boolean IS_DEV_BUILD;

    public static final boolean IS_RELEASE_BUILD;

    public static final boolean IS_OFFICIAL_ROM;

    public static final boolean IS_MIUI_GLOBAL;

    public static final boolean IS_TEST_ROM;

    public static final boolean IS_SPECIAL_DEVICE;

    static {
        boolean isDev = !TextUtils.isEmpty(Build.VERSION.INCREMENTAL) && Build.VERSION.INCREMENTAL.matches(StringDecoder.decode(new byte[]{}, ""));
        IS_DEV_BUILD = isDev;

        String type = Build.TYPE;
        IS_RELEASE_BUILD = StringDecoder.decode(new byte[]{}, "").equals(type) && !isDev;

        IS_OFFICIAL_ROM = PropertyReader.get(StringDecoder.decode(new byte[]{}, ""), "").endsWith(StringDecoder.decode(new byte[]{}, ""))
                || PropertyReader.get(StringDecoder.decode(new byte[]{}, ""), "").endsWith(StringDecoder.decode(new byte[]{}, ""));

        String property = PropertyReader.get(StringDecoder.decode(new byte[]{}, ""));
        IS_MIUI_GLOBAL = StringDecoder.decode(new byte[]{}, "").equals(property);

        IS_TEST_ROM = PropertyReader.get(StringDecoder.decode(new byte[]{}, ""), "").contains(StringDecoder.decode(new byte[]{}, ""));

        IS_SPECIAL_DEVICE = isSpecialDevice();
    }

    public BuildProperties() throws InstantiationException {
        throw new InstantiationException(StringDecoder.decode(new byte[]{}, ""));
    }

    private static boolean isSpecialDevice() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2570, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return PropertyReader.get(StringDecoder.decode(new byte[]{}, "")).contains(StringDecoder.decode(new byte[]{}, ""));
    }
}
