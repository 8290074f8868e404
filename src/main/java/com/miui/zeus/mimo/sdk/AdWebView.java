/*
 * Extends the landing-page web view so that one AdJsCallee bridge is created lazily and shared by
 * the JavaScript callee lookup and the ad-info and download-id setters. Every path reaches the
 * bridge through getOrCreateJsCallee, so it exists after the first such call. destroy tears down
 * the web view first, then releases the bridge and clears the field so a later call builds a fresh
 * one. Each method first asks PatchProxy; when it reports the call as supported, its result
 * replaces the body.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.zeus.landingpage.sdk.LPWebView;
import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdWebView extends LPWebView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first getOrCreateJsCallee call, and null again after destroy.
     */
    private AdJsCallee jsBridge;

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Returns the cached bridge and creates it with the given context only when none exists; a
     * later call with a different context still gets the first bridge.
     */
    public AdJsCallee getOrCreateJsCallee(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3426,
                new Class[]{Context.class}, AdJsCallee.class);
        if (proxy.isSupported) {
            return (AdJsCallee) proxy.result;
        }
        if (this.jsBridge == null) {
            this.jsBridge = new AdJsCallee(context, this);
        }
        return this.jsBridge;
    }

    @Override
    public void destroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3427, new Class[0],
                Void.TYPE).isSupported) {
            super.destroy();
            // Released only after the web view itself is destroyed; clearing the field lets a
            // later lookup build a new bridge instead of reusing a destroyed one.
            if (this.jsBridge != null) {
                this.jsBridge.onDestroy();
                this.jsBridge = null;
            }
        }
    }

    @Override
    public LPJsCallee getLPJsCallee(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3428,
                new Class[]{Context.class}, LPJsCallee.class);
        if (proxy.isSupported) {
            return (LPJsCallee) proxy.result;
        }
        // Hands the parent class the same shared bridge, so JavaScript calls and the setters below
        // act on one object.
        return getOrCreateJsCallee(context);
    }

    public void setAdInfo(BaseAdInfo baseAdInfo) {
        if (!PatchProxy.proxy(new Object[]{baseAdInfo}, this, changeQuickRedirect, false, 3425,
                new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            // Uses the view's own context, so calling a setter before any lookup creates the
            // bridge here.
            AdJsCallee jsCallee = getOrCreateJsCallee(getContext());
            if (jsCallee != null) {
                jsCallee.setAdInfo(baseAdInfo);
            }
        }
    }

    public void setDownloadID(String downloadId) {
        if (!PatchProxy.proxy(new Object[]{downloadId}, this, changeQuickRedirect, false, 3424,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            AdJsCallee jsCallee = getOrCreateJsCallee(getContext());
            if (jsCallee != null) {
                jsCallee.setDownloadId(downloadId);
            }
        }
    }
}
