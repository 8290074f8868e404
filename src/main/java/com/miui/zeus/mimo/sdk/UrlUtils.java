/*
 * Checks a URL against an allow rule: the scheme must be https and the host must end in one of
 * three domain suffixes. Also extracts a host from a URL string with java.net.URL, and logs the
 * outcome.
 */
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.net.URL;

public class UrlUtils {
    private static final String MI_DOMAIN_SUFFIX = ".mi.com";
    private static final String XIAOMI_DOMAIN_SUFFIX = ".xiaomi.com";
    private static final String MIUI_DOMAIN_SUFFIX = ".miui.com";
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static ChangeQuickRedirect changeQuickRedirect;

    private static String extractHost(String urlString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{urlString}, null, changeQuickRedirect, true, 2725, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The host stays empty when the string cannot be parsed, for example one without a scheme,
        // and the exception is logged.
        String host = "";
        try {
            host = new URL(urlString).getHost();
        } catch (Exception e) {
            Logger.e(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        Logger.d(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + host);
        return host;
    }

    public static boolean isAllowedUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2726, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (url == null) {
            return false;
        } else {
            // The suffix match includes the leading dot. So a host with a subdomain in front of a
            // suffix passes, but a host equal to a suffix without its dot does not.
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String scheme = uri.getScheme();
            // URIs without a host, such as relative paths or opaque forms like "mailto:...", are
            // rejected here.
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            // Requires the expected scheme and a host ending in one of the allowed domain suffixes
            return "https".equals(scheme) && (host.endsWith(MI_DOMAIN_SUFFIX) || host.endsWith(XIAOMI_DOMAIN_SUFFIX) || host.endsWith(MIUI_DOMAIN_SUFFIX));
        }
    }
}
