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

    @Override
    public void initImageViews(List<ImageView> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 3289, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.topImage = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(56.0f), AndroidUtils.dpToPx(56.0f));
        layoutParams.topMargin = AndroidUtils.dpToPx(1.0f);
        layoutParams.leftMargin = AndroidUtils.dpToPx(6.0f);
        addView(this.topImage, layoutParams);
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, 5);
        layoutParams2.addRule(15);
        imageView.setId(Res.mimo_middle_line);
        addView(imageView, layoutParams2);
        this.leftImage = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(72.0f), AndroidUtils.dpToPx(72.0f));
        layoutParams3.leftMargin = AndroidUtils.dpToPx(3.0f);
        layoutParams3.topMargin = AndroidUtils.dpToPx(12.5f);
        layoutParams3.addRule(3, imageView.getId());
        addView(this.leftImage, layoutParams3);
        this.bottomImage = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(72.0f), AndroidUtils.dpToPx(72.0f));
        layoutParams4.rightMargin = AndroidUtils.dpToPx(13.0f);
        layoutParams4.bottomMargin = AndroidUtils.dpToPx(5.0f);
        layoutParams4.addRule(12);
        layoutParams4.addRule(11);
        addView(this.bottomImage, layoutParams4);
        this.rightImage = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(56.0f), AndroidUtils.dpToPx(56.0f));
        layoutParams5.topMargin = AndroidUtils.dpToPx(12.0f);
        layoutParams5.rightMargin = AndroidUtils.dpToPx(13.0f);
        layoutParams5.addRule(11);
        addView(this.rightImage, layoutParams5);
        list.add(this.topImage);
        list.add(this.leftImage);
        list.add(this.bottomImage);
        list.add(this.rightImage);
    }

    @Override
    public void onAnimationProgress(float f) {
        if (PatchProxy.proxy(new Object[]{new Float(f)}, this, changeQuickRedirect, false, 3290, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.topImage.setTranslationY(f * 100.0f);
        this.leftImage.setTranslationY(f * 100.0f);
        this.leftImage.setTranslationX(f * 20.0f);
        this.bottomImage.setTranslationY(f * 20.0f);
        this.rightImage.setTranslationY(f * 40.0f);
    }
}
