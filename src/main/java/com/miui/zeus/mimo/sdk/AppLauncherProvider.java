/*
 * Supplies the app launcher. Unless the patch proxy returns a result, each call builds a new
 * DefaultAppLauncher, so no instance is shared between callers.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AppLauncherProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AppLauncherProvider() {
    }

    public static AppLauncher getLauncher() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2168, new Class[0], AppLauncher.class);
        if (proxy.isSupported) {
            return (AppLauncher) proxy.result;
        }
        return new DefaultAppLauncher();
    }
}
