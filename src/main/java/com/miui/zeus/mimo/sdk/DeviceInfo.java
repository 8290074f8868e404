/*
 * Reads two facts about the installed app and the device through Android system services,
 * returning fallback values instead of throwing.
 */
package com.miui.zeus.mimo.sdk;

public final class DeviceInfo {
    public static long getInstallTime(android.content.Context context) {
        try {
            // firstInstallTime is in milliseconds since the epoch; any exception, including one
            // from a null context or a package that is not found, yields 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    // "wifi", "mobile", "ethernet", "other" or "none" for the active network.
    public static String getNetworkType(android.content.Context context) {
        // A null context, a missing ConnectivityManager and an absent active network all lead to
        // "none", as does a network that exists but is not connected.
        android.net.ConnectivityManager manager = context == null ? null
                : (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case android.net.ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case android.net.ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case android.net.ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            default:
                return "other";
        }
    }
}
