/*
 * Subclasses build their views in initViews, which runs from the constructor, and return the video
 * view from getTextureVideoView. The constructor then routes that view's play-state changes to
 * onPlayStateChanged, and adjustLayoutForOrientation resizes the same view.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

// Base of the video template views: builds the views once and forwards the video's play state.
public abstract class BaseTemplateVideoLayout extends FrameLayout {
    public BaseTemplateVideoLayout(Context context) {
        this(context, null);
    }

    public BaseTemplateVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTemplateVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs from this superclass constructor, before a subclass's own field
        // initializers and constructor body, so it must not rely on them; field initializers in
        // the subclass can also overwrite what it assigned.
        initViews(context);
        TextureVideoView videoView = getTextureVideoView();
        if (videoView != null) {
            // No listener is attached if the subclass has no video view at this point.
            videoView.setOnPlayStateChangedListener(this::onPlayStateChanged);
        }
    }

    public abstract void initViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public abstract void onPlayStateChanged(boolean playing);

    // Landscape: the video fills the height; portrait: it fills the width.
    public void adjustLayoutForOrientation(int orientation) {
        TextureVideoView videoView = getTextureVideoView();
        ViewGroup.LayoutParams params = videoView == null ? null : videoView.getLayoutParams();
        // Nothing changes when there is no video view or it has no layout params yet.
        if (params == null) {
            return;
        }
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Any orientation other than landscape, including undefined, gets the portrait sizing.
        params.width = landscape ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        videoView.setLayoutParams(params);
    }
}
