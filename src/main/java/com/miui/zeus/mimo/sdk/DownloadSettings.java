/*
 * Copies one ad's download options (up id, disk LRU cache switch, ad config) into a holder that
 * has getters only, built through fromAdInfo.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class DownloadSettings {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String upId;
    /**
     * Defaults to true, which fromAdInfo keeps when no ad info is given.
     */
    private boolean useMsaDiskLruCache = true;
    private URLParser.AdConfig adConfig;

    /**
     * A null adInfo yields a null up id, a null ad config and the cache switch on; otherwise all
     * three are copied from the ad.
     */
    public static DownloadSettings fromAdInfo(BaseAdInfo adInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2389, new Class[]{BaseAdInfo.class}, DownloadSettings.class);
        if (proxy.isSupported) {
            return (DownloadSettings) proxy.result;
        }

        DownloadSettings settings = new DownloadSettings();
        if (adInfo != null) {
            settings.upId = adInfo.getUpId();
            settings.useMsaDiskLruCache = adInfo.isUseMsaDiskLruCache();
            settings.adConfig = adInfo.getAdConfig();
        }
        return settings;
    }

    public String getUpId() {
        return upId;
    }

    public boolean isUseMsaDiskLruCache() {
        return useMsaDiskLruCache;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }
}
