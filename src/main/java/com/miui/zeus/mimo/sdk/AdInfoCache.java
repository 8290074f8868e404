/*
 * Keeps a small process-wide list of ad info keyed by string, oldest first and newest last. put
 * replaces any entry with the same key and then trims the list, and get looks entries up through
 * the same linear key search that put uses, returning null on a miss.
 */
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
    /**
     * put swaps in a new list when trimming, so a reference to this field taken earlier stops
     * seeing later changes.
     */
    public static List<CacheEntry> entries = new CopyOnWriteArrayList<>();

    public static class CacheEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BaseAdInfo info;
        public String key;

        public CacheEntry(String key, BaseAdInfo info) {
            this.key = key;
            this.info = info;
        }

        public String getKey() {
            return this.key;
        }

        public BaseAdInfo getInfo() {
            return this.info;
        }
    }

    public static void put(String key, BaseAdInfo baseAdInfo) {
        if (PatchProxy.proxy(new Object[]{key, baseAdInfo}, null, changeQuickRedirect, true, 1927, new Class[]{String.class, BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing the old entry first keeps keys unique and moves a re-put key to the newest end,
        // so a null baseAdInfo just deletes the key.
        int index = indexOf(key);
        if (index >= 0) {
            entries.remove(index);
        }
        if (baseAdInfo != null) {
            entries.add(new CacheEntry(key, baseAdInfo));
        }
        // Drop the oldest entries once the cache grows too large
        if (entries.size() >= 20) {
            // At 20 entries only indexes 10 onward are kept, so the 20th put leaves the 10 newest
            // entries.
            List<CacheEntry> list = entries;
            entries = new CopyOnWriteArrayList<>(list.subList(10, list.size()));
        }
    }

    public static BaseAdInfo get(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1928, new Class[]{String.class}, BaseAdInfo.class);
        if (result.isSupported) {
            return (BaseAdInfo) result.result;
        }
        int index = indexOf(key);
        if (index < 0) {
            return null;
        }
        return entries.get(index).getInfo();
    }

    private static int indexOf(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 1929, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry cacheEntry = entries.get(i);
            // TextUtils.equals treats two nulls as equal, so a null key finds an entry stored
            // under null.
            if (cacheEntry != null && TextUtils.equals(cacheEntry.key, key)) {
                return i;
            }
        }
        return -1;
    }
}
