package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdSettings2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String upId;
    private boolean useMsaDiskLruCache = true;
    private URLParser.AdConfig adConfig;

    public static AdSettings2 fromAdInfo(BaseAdInfo adInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adInfo}, null, changeQuickRedirect, true, 2389, new Class[]{BaseAdInfo.class}, AdSettings2.class);
        if (proxy.isSupported) {
            return (AdSettings2) proxy.result;
        }

        AdSettings2 settings = new AdSettings2();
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
