// Stand-in for the landing-page SDK's WebView (com.miui.zeus.landingpage.sdk.LPWebView): attaches the JS bridge getLPJsCallee gives.
package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;

public class LPWebView extends WebView {
    public static final String JS_INTERFACE_NAME = "LPJsBridge";
    private LPJsCallee attachedCallee;

    public LPWebView(Context context) {
        super(context);
    }

    public LPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LPJsCallee getLPJsCallee(Context context) {
        return null;
    }

    @Override
    public void loadUrl(String url) {
        if (attachedCallee == null) {
            attachedCallee = getLPJsCallee(getContext());
            if (attachedCallee != null) {
                addJavascriptInterface(attachedCallee, JS_INTERFACE_NAME);
            }
        }
        super.loadUrl(url);
    }

    @Override
    public void destroy() {
        if (attachedCallee != null) {
            removeJavascriptInterface(JS_INTERFACE_NAME);
            attachedCallee = null;
        }
        super.destroy();
    }
}
