/*
 * Resolves Android resource ids from resource names at runtime by calling Resources.getIdentifier,
 * limited to the application's own package. The shortcut methods fix the resource type ("id",
 * "layout", or a type returned by a helper) and all pass through getResourceId. Each method first
 * offers the call to PatchProxy and returns the patched int when that call is supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ResourceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getResourceIdByName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2679, new Class[]{String.class}, Integer.TYPE);
        // The type argument is the helper's return value, not a literal string like the ones its
        // sibling methods use.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getResourceId(mimo_1011.s.s.s.d(new byte[]{}, ""), name);
    }

    public static int getViewId(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2680, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getResourceId("id", name);
    }

    public static int getLayoutId(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 2678, new Class[]{String.class}, Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : getResourceId("layout", name);
    }

    public static int getResourceId(String defType, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{defType, name}, null, changeQuickRedirect, true, 2677, new Class[]{String.class, String.class}, Integer.TYPE);
        // The patch result comes back boxed and is unboxed to the primitive int the method
        // returns.
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // This requires SdkEnvironment to already hold a context, because a null context fails at
        // getResources. getIdentifier returns 0 when no resource of that name and type exists, so
        // callers should treat 0 as not found.
        Context context = SdkEnvironment.getAppContext();
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
