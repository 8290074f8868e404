/*
 * Base for splash ad layouts. After XML inflation it lets the subclass bind its views through
 * initViews, then on Android 5.0+ clips the content area to a rounded outline. adjustImageSize
 * later sizes the image view and its container from the content area's measured height at a 3:2 or
 * 16:9 ratio. scaleTextView and scaleImageView multiply one child's top margin and size, and for
 * text its font size, by a single factor. The content view, image view and container come from
 * getContentInfoView, getImageView and getImageContainer. Every method except the constructors
 * first offers the call to PatchProxy and returns at once when it reports the call as supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.ad.splash.SplashResType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

abstract public class AbstractSplashLayout extends EventRecordRelativeLayout implements SplashLayoutInterface {
    /**
     * Handed to each PatchProxy.proxy call below; when that call returns a result flagged
     * isSupported, the method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractSplashLayout(Context context) {
        super(context);
    }

    public AbstractSplashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSplashLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 子类做些初始化的东西，假定initViews调用时，其他的view都是已经初始化好的
     */
    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // super.onFinishInflate runs first so the inflated children exist before initViews, whose
        // contract assumes every other view is ready.
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21 (LOLLIPOP), so older
        // devices keep unclipped corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyRoundedOutline();
        }
    }

    /**
     * 给内容区域应用圆角裁剪
     */
    public void applyRoundedOutline() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null content view leaves the layout unclipped rather than failing.
        ViewGroup contentInfoView = getContentInfoView();
        if (contentInfoView != null) {
            contentInfoView.setOutlineProvider(new RoundedOutlineProvider(getContentInfoRoundingRadius()));
            // Clipping to the outline makes the content area and its children draw only inside the
            // shape from RoundedOutlineProvider, built with the radius from
            // getContentInfoRoundingRadius.
            contentInfoView.setClipToOutline(true);
        }
    }

    @Override
    public void adjustImageSize(int viewHeight, int screenWidth, SplashResType resType) {
        if (PatchProxy.proxy(new Object[]{new Integer(viewHeight), new Integer(screenWidth), resType}, this, changeQuickRedirect, false, 1536, new Class[]{Integer.TYPE, Integer.TYPE, SplashResType.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewGroup contentInfoView = getContentInfoView();
        if (contentInfoView == null) {
            return;
        }
        // Measured height is 0 before the first measure pass, so a call made before layout changes
        // nothing.
        int contentHeight = contentInfoView.getMeasuredHeight();
        if (contentHeight <= 0) {
            return;
        }
        ImageView contentImageView = getImageView();
        if (contentImageView != null) {
            ViewGroup.LayoutParams params = contentImageView.getLayoutParams();
            // Width follows the asset's aspect ratio with integer division: for a content height
            // of 720, TYPE_3X2 gives 720*3/2 = 1080, and any other type gives 720*16/9 = 1280.
            if (resType == SplashResType.TYPE_3X2) {
                params.width = (contentHeight * 3) / 2;
            } else {
                params.width = (contentHeight * 16) / 9;
            }
            params.height = contentHeight;

            contentImageView.setLayoutParams(params);
        }
        // The container gets the same width and height as the image, so the two stay the same
        // size.
        ViewGroup imageContainer = getImageContainer();
        if (imageContainer != null) {
            ViewGroup.LayoutParams containerParams = imageContainer.getLayoutParams();
            if (resType == SplashResType.TYPE_3X2) {
                containerParams.width = (contentHeight * 3) / 2;
            } else {
                containerParams.width = (contentHeight * 16) / 9;
            }
            containerParams.height = contentHeight;

            imageContainer.setLayoutParams(containerParams);
        }
    }

    public void scaleTextView(TextView textView, float scale) {
        if (PatchProxy.proxy(new Object[]{textView, new Float(scale)}, this, changeQuickRedirect, false, 1537, new Class[]{TextView.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (textView != null) {
            // The cast requires the view's parent to be a LinearLayout; any other parent's params
            // throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            // Each value is multiplied and then truncated toward zero: a top margin of 15 px at
            // scale 1.5 becomes 22.
            layoutParams.topMargin = (int) (scale * ((float) layoutParams.topMargin));
            layoutParams.width = (int) (scale * ((float) layoutParams.width));
            layoutParams.height = (int) (scale * ((float) layoutParams.height));
            textView.setLayoutParams(layoutParams);
            float textSize = textView.getTextSize();
            // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX; the default
            // sp unit would apply density scaling a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * textSize);
        }
    }


    public void scaleImageView(ImageView imageView, float scale) {
        if (PatchProxy.proxy(new Object[]{imageView, new Float(scale)}, this, changeQuickRedirect, false, 1538, new Class[]{ImageView.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (imageView != null) {
            // Same scaling as scaleTextView without the font step; the parent must again be a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = (int) (scale * ((float) layoutParams.topMargin));
            layoutParams.width = (int) (scale * ((float) layoutParams.width));
            layoutParams.height = (int) (scale * ((float) layoutParams.height));
            imageView.setLayoutParams(layoutParams);
        }
    }
}
