// Stand-in for the system installer service's client (com.miui.zeus.mimo.sdk.action.RemoteInstallProxy).
package com.miui.zeus.mimo.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class RemoteInstallProxy {
    public static final String SERVICE_PACKAGE = "com.miui.systemAdSolution";
    public static final String ACTION_REMOTE_INSTALL = "com.miui.systemAdSolution.action.REMOTE_INSTALL";
    private final Context context;

    public RemoteInstallProxy(Context context) {
        this.context = context;
    }

    // Hands the request to the system service; false when it is absent or refuses the start.
    public boolean remoteInstall(String installData, String packageName, String deeplink) {
        if (context == null || TextUtils.isEmpty(installData) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            Intent intent = new Intent(ACTION_REMOTE_INSTALL).setPackage(SERVICE_PACKAGE);
            intent.putExtra("installData", installData);
            intent.putExtra("packageName", packageName);
            intent.putExtra("deeplink", deeplink);
            return context.startService(intent) != null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
