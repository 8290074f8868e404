package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.text.codec.StringDecoder;

public class AdServerFactory {
    public static final double SDK_VERSION = 2.3d;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String reservedString = StringDecoder.decode(new byte[]{}, "");
    private static final String reservedStringAlt = StringDecoder.decode(new byte[]{}, "");
    private static final String stagingHost = StringDecoder.decode(new byte[]{}, "");
    private static final String productionHost = StringDecoder.decode(new byte[]{}, "");

    public static MimoAdServer getServer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2211, new Class[0], MimoAdServer.class);
        if (proxy.isSupported) {
            return (MimoAdServer) proxy.result;
        }
        if (MimoSdkInitHolder.isStagingOn()) {
            return new MimoAdServer(stagingHost);
        }
        return new MimoAdServer(productionHost);
    }
}
