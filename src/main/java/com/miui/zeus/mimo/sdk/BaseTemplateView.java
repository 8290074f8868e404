/*
 * Provides an abstract dialog-style ad view built on LinearLayout. Both create methods inflate the
 * layout resource named "mimo_template_dialog" and cast the result to this type. A concrete
 * subclass takes the ad data and the three button click listeners through the abstract setters.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class BaseTemplateView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public static BaseTemplateView create(ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, null, changeQuickRedirect, true, 1294, new Class[]{ViewGroup.class}, BaseTemplateView.class);
        // The cast works only if the inflated view is an instance of a subclass of this type;
        // otherwise a ClassCastException is thrown here.
        return proxy.isSupported ? (BaseTemplateView) proxy.result : (BaseTemplateView) ViewUtils.inflate(viewGroup, ResourceUtils.getLayoutId("mimo_template_dialog"));
    }

    /**
     * Android's layout inflater calls this (Context, AttributeSet) constructor for views declared
     * in XML, so subclasses placed in the layout rely on it.
     */
    public BaseTemplateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseTemplateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public static BaseTemplateView create(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1295, new Class[]{Context.class}, BaseTemplateView.class);
        return proxy.isSupported ? (BaseTemplateView) proxy.result : (BaseTemplateView) ViewUtils.inflate(context, ResourceUtils.getLayoutId("mimo_template_dialog"));
    }

    public abstract void setClickAbandonBtn(View.OnClickListener onClickListener);

    public abstract void setClickDetailBtn(View.OnClickListener onClickListener);

    public abstract void setContinueCancelBtn(View.OnClickListener onClickListener);

    public abstract void setData(BaseAdInfo baseAdInfo);
}
