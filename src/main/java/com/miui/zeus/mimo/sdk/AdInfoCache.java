package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdInfoCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<CacheEntry> entries = new CopyOnWriteArrayList<>();

    public static class CacheEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BaseAdInfo info;
        public String key;

        public CacheEntry(String str, BaseAdInfo baseAdInfo) {
            this.key = str;
            this.info = baseAdInfo;
        }

        public String getKey() {
            return this.key;
        }

        public BaseAdInfo getInfo() {
            return this.info;
        }
    }

    public static void put(String str, BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{str, baseAdInfo}, null, changeQuickRedirect, true, 1927, new Class[]{String.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        int indexOf = indexOf(str);
        if (indexOf >= 0) {
            entries.remove(indexOf);
        }
        if (baseAdInfo != null) {
            entries.add(new CacheEntry(str, baseAdInfo));
        }
        // Drop the oldest entries once the cache grows too large
        if (entries.size() >= 20) {
            List<CacheEntry> list = entries;
            entries = new CopyOnWriteArrayList<>(list.subList(10, list.size()));
        }
    }

    public static BaseAdInfo get(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1928, new Class[]{String.class}, BaseAdInfo.class);
        if (result.isSupported) {
            return (BaseAdInfo) result.result;
        }
        int indexOf = indexOf(str);
        if (indexOf < 0) {
            return null;
        }
        return entries.get(indexOf).getInfo();
    }

    private static int indexOf(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 1929, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry cacheEntry = entries.get(i);
            if (cacheEntry != null && TextUtils.equals(cacheEntry.key, str)) {
                return i;
            }
        }
        return -1;
    }
}
