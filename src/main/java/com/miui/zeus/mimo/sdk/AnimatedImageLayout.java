/*
 * Lays out four image views around a thin horizontal line and moves them by amounts scaled from an
 * animation progress value. initImageViews creates and positions the views, then appends them to
 * the caller's list. onAnimationProgress shifts each view, so initImageViews must run first or the
 * four fields are still null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class AnimatedImageLayout extends BubbleLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView bottomImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView topImage;

    public AnimatedImageLayout(Context context) {
        super(context, 1);
    }

    /**
     * The sizes and margins are given in dp and converted to pixels, so the layout keeps the same
     * physical size across screen densities.
     */
    @Override
    public void initImageViews(List<ImageView> imageViews) {
        if (PatchProxy.proxy(new Object[]{imageViews}, this, changeQuickRedirect, false, 3289, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.topImage = new ImageView(getContext());
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(56.0f), AndroidUtils.dpToPx(56.0f));
        topParams.topMargin = AndroidUtils.dpToPx(1.0f);
        topParams.leftMargin = AndroidUtils.dpToPx(6.0f);
        addView(this.topImage, topParams);
        ImageView middleLine = new ImageView(getContext());
        // The line is a full-width, 5 px tall view centred vertically, with no drawable, so it
        // shows nothing and serves only as a vertical anchor for the left image.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 5);
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The line needs an id, because the BELOW rule on the left image refers to it by id.
        middleLine.setId(Res.mimo_middle_line);
        addView(middleLine, lineParams);
        this.leftImage = new ImageView(getContext());
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(72.0f), AndroidUtils.dpToPx(72.0f));
        leftParams.leftMargin = AndroidUtils.dpToPx(3.0f);
        leftParams.topMargin = AndroidUtils.dpToPx(12.5f);
        leftParams.addRule(RelativeLayout.BELOW, middleLine.getId());
        addView(this.leftImage, leftParams);
        this.bottomImage = new ImageView(getContext());
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(72.0f), AndroidUtils.dpToPx(72.0f));
        bottomParams.rightMargin = AndroidUtils.dpToPx(13.0f);
        bottomParams.bottomMargin = AndroidUtils.dpToPx(5.0f);
        // The bottom image is pinned to the bottom-right corner and inset by its right and bottom
        // margins.
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(this.bottomImage, bottomParams);
        this.rightImage = new ImageView(getContext());
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(56.0f), AndroidUtils.dpToPx(56.0f));
        rightParams.topMargin = AndroidUtils.dpToPx(12.0f);
        rightParams.rightMargin = AndroidUtils.dpToPx(13.0f);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(this.rightImage, rightParams);
        // The views are appended after anything the list already holds, in the order top, left,
        // bottom, right.
        imageViews.add(this.topImage);
        imageViews.add(this.leftImage);
        imageViews.add(this.bottomImage);
        imageViews.add(this.rightImage);
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (PatchProxy.proxy(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 3290, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Offsets are in pixels and grow linearly with progress. At 0.5 the top image moves 50
        // down, the left image 50 down and 10 right, the bottom image 10 down and the right image
        // 20 down. At 0 every view sits at its laid-out position.
        this.topImage.setTranslationY(progress * 100.0f);
        this.leftImage.setTranslationY(progress * 100.0f);
        this.leftImage.setTranslationX(progress * 20.0f);
        this.bottomImage.setTranslationY(progress * 20.0f);
        this.rightImage.setTranslationY(progress * 40.0f);
    }
}
