/*
 * Starts another app's activity from a URI string, a package name or a ready-made intent. The
 * two-argument launch delegates to the three-argument one. That overload builds an intent and
 * passes it to the intent overload, which tries a copy with a resolved package before the original
 * intent. startActivitySafely turns any exception into false, and each public method first returns
 * the patch proxy's result when it is supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URISyntaxException;

public class DefaultAppLauncher implements AppLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    @Override
    public boolean launch(Context context, String uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uri}, this, changeQuickRedirect, false, 2169, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return launch(context, uri, null);
    }

    private boolean startActivitySafely(Intent intent, Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, context}, this, changeQuickRedirect, false, 2172, new Class[]{Intent.class, Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public boolean launch(Context context, String uri, String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, uri, packageName}, this, changeQuickRedirect, false, 2170, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                // The URI is parsed into an intent, and clearing the component and selector leaves
                // the action, data and other fields to pick the handling activity. A malformed URI
                // is logged and leaves intent null, so the package name may still supply one.
                intent = Intent.parseUri(uri, 0);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                Logger.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            }
        }
        // The package name counts only when it is non-empty and the package is installed. With no
        // parsed intent it supplies the package's launch intent, which may be null; otherwise it
        // restricts the parsed intent to that package.
        if (!TextUtils.isEmpty(packageName) && AndroidUtils.isPackageInstalled(context, packageName)) {
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }
        if (intent != null) {
            // URIs with this prefix have all their flags replaced by new-task, single-top and
            // clear-task. Others keep their flags and add new-task, which Android requires when
            // starting from a non-activity context.
            if (uri != null && uri.startsWith(mimo_1011.s.s.s.d(new byte[]{}, ""))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return launch(context, intent);
        }
        return false;
    }

    @Override
    public boolean launch(Context context, Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2171, new Class[]{Context.class, Intent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (context == null || intent == null) {
            Logger.error(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
            return false;
        }
        // Try a copy with a resolved package first, then fall back to the original intent.
        boolean started = false;
        // Only an intent without a package gets the resolved copy. Working on a copy keeps the
        // caller's intent unchanged for the fallback attempt.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent resolvedIntent = new Intent(intent);
            IntentHelper.resolvePackage(resolvedIntent, context);
            started = startActivitySafely(resolvedIntent, context);
        }
        if (!started) {
            started = startActivitySafely(intent, context);
        }
        return started;
    }
}
