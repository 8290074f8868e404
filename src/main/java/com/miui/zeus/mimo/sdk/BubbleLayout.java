/*
 * A transparent floating view that holds image views supplied by a subclass, loads ad images into
 * them with Glide, and runs a looping animation. The constructor calls initImageViews and then
 * starts a ValueAnimator that moves from 0 to 1 and back every second without end. Each value goes
 * to onAnimationProgress. Changes in visibility pause and resume the animator, and detaching from
 * the window cancels it and drops its listeners. setImageList and setOnBubbleClickListener act on
 * the same image views the subclass filled in.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class BubbleLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Takes the constructor argument, which replaces the default of 1 set just before it.
     */
    public int displayMode;
    private ValueAnimator animator;
    private final List<ImageView> imageViews;

    public abstract void initImageViews(List<ImageView> imageViews);

    public abstract void onAnimationProgress(float progress);

    public BubbleLayout(Context context, int displayMode) {
        super(context);
        this.imageViews = new ArrayList();
        this.displayMode = 1;
        this.displayMode = displayMode;
        setBackgroundColor(Color.TRANSPARENT);
        ViewUtils.markFloatingLayer(this);
        // imageViews is created above, so the subclass can add to it here. This call runs inside
        // the superclass constructor, before any field initializer of the subclass, so the
        // subclass's own fields still hold default values.
        initImageViews(this.imageViews);
        startAnimation();
    }

    private void startAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3280, new Class[0], Void.TYPE).isSupported) {
            this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            // One pass takes 1000 ms. With REVERSE and INFINITE, the value rises from 0 to 1,
            // falls back to 0 and repeats until it is cancelled.
            this.animator.setDuration(1000);
            this.animator.setRepeatMode(ValueAnimator.REVERSE);
            this.animator.setRepeatCount(ValueAnimator.INFINITE);
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (!PatchProxy.proxy(new Object[]{valueAnimator}, this, changeQuickRedirect, false, 3288, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        // Passes the animated float, which stays in [0, 1], to the subclass on
                        // each frame.
                        BubbleLayout.this.onAnimationProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    }
                }
            });
            this.animator.start();
        }
    }

    public void stopAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE).isSupported) {
            if (this.animator != null) {
                this.animator.cancel();
                // Dropping the listeners stops any further onAnimationProgress calls. The animator
                // never starts again, because startAnimation runs only from the constructor and
                // resumeAnimation acts only on a paused animator.
                this.animator.removeAllUpdateListeners();
            }
        }
    }

    public void pauseAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3283, new Class[0], Void.TYPE).isSupported) {
            // Only a running animator is paused, so repeated calls, or a call after stopAnimation,
            // change nothing.
            if (this.animator != null && this.animator.isRunning()) {
                this.animator.pause();
            }
        }
    }

    public void resumeAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3284, new Class[0], Void.TYPE).isSupported) {
            if (this.animator != null && this.animator.isPaused()) {
                this.animator.resume();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3281, new Class[0], Void.TYPE).isSupported) {
            super.onDetachedFromWindow();
            stopAnimation();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (!PatchProxy.proxy(new Object[]{changedView, Integer.valueOf(visibility)}, this, changeQuickRedirect, false, 3282, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.onVisibilityChanged(changedView, visibility);
            // Any value other than VISIBLE pauses the animation. changedView can be this view or
            // one of its ancestors.
            if (visibility == View.VISIBLE) {
                resumeAnimation();
            } else {
                pauseAnimation();
            }
        }
    }

    /**
     * Pairs URLs with image views by index. URLs beyond the number of views are ignored, and views
     * beyond the number of URLs are left unchanged. A null or empty list does nothing.
     */
    public void setImageList(List<String> urls) {
        String source;
        if (!PatchProxy.proxy(new Object[]{urls}, this, changeQuickRedirect, false, 3287, new Class[]{List.class}, Void.TYPE).isSupported && urls != null && !urls.isEmpty()) {
            int i = 0;
            while (i < urls.size()) {
                if (i < this.imageViews.size()) {
                    ImageView imageView = this.imageViews.get(i);
                    String url = urls.get(i);
                    String cachedPath = CacheManager.getInstance().getCachePath(url, false);
                    // A view is hidden only when both the URL and its cached path are empty.
                    // Otherwise the view is shown, marked as a click area and loaded.
                    if (TextUtils.isEmpty(url) && TextUtils.isEmpty(cachedPath)) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        ViewUtils.setClickAreaType(imageView, ClickAreaType.TYPE_MOD);
                        imageView.setBackgroundResource(0);
                        RequestManager requestManager = Glide.with(getContext());
                        // Prefer the locally cached file when it is available
                        if (FileUtils.isFileExists(cachedPath)) {
                            source = cachedPath;
                        } else {
                            source = url;
                        }
                        requestManager.load(source).into(imageView);
                    }
                }
                i++;
            }
        }
    }

    public void setOnBubbleClickListener(View.OnClickListener onClickListener) {
        if (!PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 3286, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            // Applies the same listener to every image view, including views hidden by
            // setImageList.
            for (ImageView imageView : this.imageViews) {
                imageView.setOnClickListener(onClickListener);
            }
        }
    }
}
