/*
 * Holds AdConfig, an immutable record of a host app's package name, version code and version name,
 * which AdRequest writes into its JSON.
 */
package com.miui.zeus.mimo.sdk.server.http;

public class URLParser {

    // The host app an ad request is made for.
    public static class AdConfig {
        public final String packageName;
        public final long versionCode;
        public final String versionName;

        public AdConfig(String packageName, long versionCode, String versionName) {
            this.packageName = packageName;
            this.versionCode = versionCode;
            this.versionName = versionName;
        }
    }
}
