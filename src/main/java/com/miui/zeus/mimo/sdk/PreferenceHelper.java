/*
 * Keeps a single string under the fixed key "value" in the KeyValueStore named
 * "mimo_helper_prefs". setValue overwrites that entry and getValue reads it back. Both methods are
 * static and share the one store.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class PreferenceHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final KeyValueStore storage = new KeyValueStore("mimo_helper_prefs");
    private static final String key = "value";

    public static String getValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2865, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The second argument is the fallback handed to getString for when the key has no stored
        // value.
        return storage.getString(key, "");
    }

    public static void setValue(String value) {
        if (PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2866, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        storage.putString(key, value);
    }
}
