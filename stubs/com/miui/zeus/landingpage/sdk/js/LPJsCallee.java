// Stand-in for the landing-page SDK's JS bridge base (com.miui.zeus.landingpage.sdk.js.LPJsCallee).
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

public class LPJsCallee {
    private Context context;
    private WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void onDestroy() {
        context = null;
        webView = null;
    }
}
