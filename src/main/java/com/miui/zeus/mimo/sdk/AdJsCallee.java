/*
 * Exposes two strings to the landing page's JavaScript, the ad serialized to JSON with Gson and
 * the download id; the hosting code sets both and onDestroy clears them.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

// The landing page's JS bridge: gives the page the ad and its download id.
public class AdJsCallee extends LPJsCallee {
    private BaseAdInfo adInfo;
    private String downloadId;

    public AdJsCallee(Context context, AdWebView webView) {
        super(context, webView);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    @JavascriptInterface
    public String getAdInfo() {
        BaseAdInfo info = adInfo;
        // JavaScript interface calls arrive on a WebView background thread, so the field is read
        // once into a local before the null check and serialization; the page gets an empty
        // string, never null, when the ad or web view is missing.
        return info == null || getWebView() == null ? "" : GsonHolder.getGson().toJson(info);
    }

    @JavascriptInterface
    public String getDownloadId() {
        return downloadId == null || getWebView() == null ? "" : downloadId;
    }

    @Override
    public void onDestroy() {
        // Clearing both fields after super.onDestroy makes any later call from the page return an
        // empty string.
        super.onDestroy();
        adInfo = null;
        downloadId = null;
    }
}
