/*
 * Decides whether a view, or a whole view tree, draws nothing visible. isViewInvisible checks
 * visibility, then text colour for a TextView, then the image or background drawable.
 * isViewGroupInvisible requires the group itself and every non-null descendant to pass that test,
 * recursing through nested groups.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class ViewVisibilityChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isViewInvisible(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2724, new Class[]{View.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (view.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            Drawable drawable;
            if (view instanceof TextView) {
                TextPaint paint = ((TextView) view).getPaint();
                if (paint != null) {
                    int textColor = paint.getColor();
                    int textAlpha = Color.alpha(textColor);
                    int textRed = Color.red(textColor);
                    int textGreen = Color.green(textColor);
                    int textBlue = Color.blue(textColor);
                    // Any non-zero channel counts as visible text; opaque black, 0xFF000000, has
                    // alpha 255 and passes. Only fully transparent black, 0x00000000, falls
                    // through to the background check.
                    if (textAlpha > 0 || textRed > 0 || textGreen > 0 || textBlue > 0) {
                        return false;
                    }
                }
                drawable = view.getBackground();
            } else if (view instanceof ImageView) {
                drawable = ((ImageView) view).getDrawable();
                if (drawable == null) {
                    drawable = view.getBackground();
                }
            } else {
                drawable = view.getBackground();
            }
            // With no drawable, nothing is drawn.
            if (drawable == null) {
                return true;
            }
            // Drawables other than ColorDrawable, such as bitmaps or shapes, are assumed to be
            // visible.
            if (!(drawable instanceof ColorDrawable)) {
                return false;
            }
            ColorDrawable colorDrawable = (ColorDrawable) drawable;
            int color = colorDrawable.getColor();
            int alpha = colorDrawable.getAlpha();
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // All four values must be zero. Transparent red, 0x00FF0000, has red 255 and still
            // counts as visible.
            if (alpha == 0 && red == 0 && green == 0 && blue == 0) {
                return true;
            }
            return false;
        }
    }

    public static boolean isViewGroupInvisible(ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, null, changeQuickRedirect, true, 2723, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!isViewInvisible(viewGroup)) {
            return false;
        } else {
            int childCount = viewGroup.getChildCount();
            // An invisible group with no children is invisible.
            if (childCount <= 0) {
                return true;
            }
            for (int i = 0; i < childCount; i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null) {
                    // Depth-first; the first visible descendant ends the search with false.
                    if (child instanceof ViewGroup) {
                        if (!isViewGroupInvisible((ViewGroup) child)) {
                            return false;
                        }
                    } else if (!isViewInvisible(child)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
