package com.miui.zeus.mimo.sdk;

// Supplies the advertised app's details that ad events carry.
public interface AdAppInfo {
    /**
     * Icon, privacy and permission entries are URLs returned as strings.
     */
    String getAppName();

    String getAuthorName();

    String getPackageName();

    String getIconUrl();

    String getPrivacyUrl();

    String getPermissionUrl();

    String getAppVersion();
}
