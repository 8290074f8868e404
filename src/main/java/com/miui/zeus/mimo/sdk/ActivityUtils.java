/*
 * Static helpers that find the Activity hosting a view and tell whether an Activity or Context is
 * no longer usable. findActivity unwraps each view's context and then climbs the parent chain.
 * isContextDestroyed defers to isActivityDestroyed when given an Activity. Each method first
 * consults PatchProxy and returns its result when the call is reported as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ActivityUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Activity findActivity(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2554, new Class[]{View.class}, Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        while (view != null) {
            Context context = view.getContext();
            // Peels ContextWrapper layers, such as a theme wrapper around an Activity, until an
            // Activity turns up. A base context that is not a wrapper ends the search for this
            // view.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            ViewParent parent = view.getParent();
            // The climb stops at the top of the hierarchy, where the parent is not a View, so a
            // view with no Activity anywhere up its chain yields null.
            if (!(parent instanceof View)) {
                break;
            }
            view = (View) parent;
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2556, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // A null activity counts as destroyed, and so does one that is merely finishing but not
        // yet destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    public static boolean isContextDestroyed(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2555, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return isActivityDestroyed((Activity) context);
        }
        // Contexts that are not Activities, such as the Application, are treated as alive.
        return false;
    }
}
