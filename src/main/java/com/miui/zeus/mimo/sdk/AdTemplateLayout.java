/*
 * Base for ad template views, whose subclasses supply child views through the TemplateViewProvider
 * getters and look them up in initViews once inflation finishes. On Lollipop and later the app
 * icon is then clipped to a rounded outline. Measuring narrows the brand label to the width of the
 * text kept in its tag, and setScreenOrientation records the orientation and reshapes the video
 * background. Methods that call PatchProxy first return early, or return its result, when it
 * reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MiMoTemplateImageView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public abstract class AdTemplateLayout extends EventRecordRelativeLayout implements TemplateViewProvider {
    /**
     * Shared by all instances and passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last value given to setScreenOrientation and returned by getOrientation; it stays 0 until
     * that call.
     */
    public int screenOrientation;

    public AdTemplateLayout(Context context) {
        super(context);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                1273, new Class[0], Void.TYPE).isSupported) return;
        super.onFinishInflate();
        // Runs after the superclass has finished inflation, so the inflated children can be looked
        // up here.
        initViews();
        // setOutlineProvider and setClipToOutline need API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyIconRounding();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] args = new Object[]{widthMeasureSpec, heightMeasureSpec};
        Class[] argTypes = new Class[2];
        // Both arguments are ints, so one chained assignment fills both type slots.
        argTypes[1] = argTypes[0] = Integer.TYPE;
        if (PatchProxy.proxy(args, this, changeQuickRedirect, false, 1276,
                argTypes, Void.TYPE).isSupported) return;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a brand container or label, the superclass measurement stands unchanged.
        if (this.getBrandContainerView() == null) return;
        TextView brandView = this.getBrandView();
        if (brandView == null) return;

        // The width comes from the tag, not the shown text; a null or non-String tag skips the
        // shrink.
        Object brandName = brandView.getTag();
        if (!(brandName instanceof String)) return;

        // shrink the brand label to its text width when the text is narrower than the measured view
        float brandWidth = this.measureTextWidth(brandView, (String)brandName);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)brandView.getLayoutParams();
        // Example: text measuring 80 px in a label measured 120 px gives width 80 and weight 0, so
        // LinearLayout no longer stretches it. A wider or equal text keeps the params as they
        // were.
        if (brandWidth < (float)brandView.getMeasuredWidth()) {
            params.width = (int)brandWidth;
            params.weight = 0.0F;
        }

        // Applied whether or not the params changed.
        brandView.setLayoutParams(params);
    }

    private float measureTextWidth(TextView targetView, String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{targetView, text}, this, changeQuickRedirect, false,
                1278, new Class[]{TextView.class, String.class}, Float.TYPE);
        if (result.isSupported)
            return (Float) result.result;
        if (targetView == null) {
            return 0.0F;
        }
        TextPaint paint = targetView.getPaint();
        // A null view or paint yields 0.
        return paint == null ? 0.0F : paint.measureText(text);
    }

    public void applyIconRounding() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1274,
                new Class[0], Void.TYPE).isSupported) return;
        ImageView appIconView = getAppIconView();
        if (appIconView != null) {
            // The radius is in pixels, taken from getAppIconRoundingRadius, which subclasses may
            // override.
            appIconView.setOutlineProvider(new RoundedOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1275,
                new Class[0], Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        // 15.3 dp converted for the screen density, about 46 px at a density of 3.
        return AndroidUtils.dpToPx(getContext(), 15.3F);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        if (PatchProxy.proxy(new Object[]{orientation}, this, changeQuickRedirect, false,
                1277, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        screenOrientation = orientation;
        ImageView videoView = this.getVideoBackgroundView();
        // Other view types only get the orientation stored.
        if (videoView instanceof MiMoTemplateImageView) {
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            // Landscape fills the height and sizes the width to content; any other value fills the
            // width instead.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            videoView.setLayoutParams(params);
        }
    }

    public abstract void initViews();

    @Override
    public int getOrientation() {
        return this.screenOrientation;
    }

    @Override
    public View getRootView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1279,
                new Class[0], View.class);
        if (result.isSupported)
            return (View) result.result;
        // Overrides View.getRootView to return this layout rather than the top of the view
        // hierarchy.
        return getEventRecordLayout();
    }

    @Override
    public View getRecyclerMatchView() {
        // Always null here; subclasses may override it.
        return null;
    }

    @Override
    public EventRecordRelativeLayout getEventRecordLayout() {
        return this;
    }
}
