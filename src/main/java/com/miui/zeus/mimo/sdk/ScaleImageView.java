/*
 * Sizes an image view to its drawable's aspect ratio. With a drawable set, the width comes from
 * the width spec and the height is scaled from it; with no drawable, the standard ImageView
 * measuring runs.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class ScaleImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScaleImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 3108, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Keep the measured width and derive the height from the drawable's aspect ratio.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times the intrinsic height over the intrinsic width, rounded up,
            // and the height spec is not consulted. For example, width 300 with a 200x100 drawable
            // gives ceil(300*100/200) = 150.
            setMeasuredDimension(width, (int) Math.ceil((((float) width) * ((float) drawable.getIntrinsicHeight())) / drawable.getIntrinsicWidth()));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
