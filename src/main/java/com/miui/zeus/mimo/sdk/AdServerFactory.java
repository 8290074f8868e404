/*
 * Creates the ad server client and picks one of two host strings from whether MimoSdkInitHolder
 * reports staging on.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.MimoAdServer;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdServerFactory {
    public static final double SDK_VERSION = 2.3d;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String reservedString = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String reservedStringAlt = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String stagingHost = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String productionHost = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static MimoAdServer getServer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2211, new Class[0], MimoAdServer.class);
        if (proxy.isSupported) {
            return (MimoAdServer) proxy.result;
        }
        // A new MimoAdServer is built on every call and nothing is cached, so callers that want
        // one shared instance must keep it themselves.
        if (MimoSdkInitHolder.isStagingOn()) {
            return new MimoAdServer(stagingHost);
        }
        return new MimoAdServer(productionHost);
    }
}
