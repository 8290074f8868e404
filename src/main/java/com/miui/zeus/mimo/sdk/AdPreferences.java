/*
 * Keeps a saved count and a saved timestamp in a KeyValueStore named "mimo_ad_prefs". The store is
 * created on first use and then shared by all the static accessors. Each accessor first calls
 * PatchProxy.proxy. When that result isSupported, the accessor returns its result, or skips the
 * write, and does not touch the store.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class AdPreferences {
    public static final String KEY_EXTRA = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String KEY_COUNT = "count";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String PREF_NAME = "mimo_ad_prefs";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by getPrefStore the first time any accessor needs it, and reused after that.
     */
    private static KeyValueStore prefStore;

    private static KeyValueStore getPrefStore() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1922, new Class[0], KeyValueStore.class);
        if (proxyResult.isSupported) {
            return (KeyValueStore) proxyResult.result;
        }
        if (prefStore == null) {
            prefStore = new KeyValueStore(PREF_NAME);
        }
        return prefStore;
    }

    public static long getTimestamp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1924, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        }
        // Returns 0 when no timestamp has been saved yet.
        return getPrefStore().getLong(KEY_TIMESTAMP, 0L);
    }

    public static void saveTimestamp(long timestamp) {
        if (!PatchProxy.proxy(new Object[]{new Long(timestamp)}, null, changeQuickRedirect, true, 1923, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            getPrefStore().putLong(KEY_TIMESTAMP, timestamp);
        }
    }

    public static void saveCount(int count) {
        if (!PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 1925, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            getPrefStore().putInt(KEY_COUNT, count);
        }
    }

    public static int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1926, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // -1 marks a count that was never saved, so it can be told apart from a stored count of 0.
        return getPrefStore().getInt(KEY_COUNT, -1);
    }
}
