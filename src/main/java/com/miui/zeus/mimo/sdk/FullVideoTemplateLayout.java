/*
 * Full-screen video ad template that inflates its own layout, hands its video view and background
 * image to the base template class, and forwards user actions to a TemplateVideoListener.
 * initViews must run before the methods that touch child views, because it fills backgroundImage,
 * videoView and rootLayout. Picture clicks, video clicks and play-state changes are passed on only
 * when a listener is set. The listener can be swapped at any time, since the handlers read the
 * field when they fire.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FullVideoTemplateLayout extends BaseTemplateVideoLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resized per orientation in adjustLayoutForOrientation: full height in landscape, full width
     * in portrait.
     */
    private ImageView backgroundImage;
    private View contentView;
    private ViewGroup rootLayout;
    /**
     * May be null; every callback path checks it before use.
     */
    private TemplateVideoListener videoListener;
    private TextureVideoView videoView;

    /**
     * Callbacks the template raises: a tap on the image, a tap on the video surface, and playback
     * starting or stopping.
     */
    public interface TemplateVideoListener {
        void onPictureClick(View view);

        void onPlayStateChanged(boolean playing);

        void onVideoClick(View view);
    }

    public FullVideoTemplateLayout(Context context) {
        super(context);
    }

    public FullVideoTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FullVideoTemplateLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Lets the anonymous click listeners read the current listener field at click time rather than
     * capturing it when they are created.
     */
    public static TemplateVideoListener getVideoListener(FullVideoTemplateLayout layout) {
        return layout.videoListener;
    }

    @Override
    public void adjustLayoutForOrientation(int orientation) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 1378,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {

            super.adjustLayoutForOrientation(orientation);
            // Assumes initViews has run and the image sits in a FrameLayout; otherwise the
            // dereference or the cast fails.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.backgroundImage.getLayoutParams();
            // Any value other than landscape, including undefined, takes the portrait branch. In
            // landscape the image fills the height and takes its width from its content; in
            // portrait it fills the width instead.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            this.backgroundImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.videoView;
    }

    @Override
    public void initViews(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1377, new Class[]{Context.class},
                Void.TYPE).isSupported) {
            // Inflates into this view, so the template's children become children of this layout;
            // each id looked up below must exist in that layout.
            this.contentView = ViewUtils.inflate(context, ResourceUtils.getLayoutId("mimo_template_video"), this);
            this.rootLayout = ViewUtils.findView(this.contentView, ResourceUtils
                    .getViewId("mimo_template_video_root"));
            // The third argument passes a click-area type with the lookup, so the video surface
            // and the image are given different types.
            this.videoView = ViewUtils.findView(this.contentView, ResourceUtils
                            .getViewId("mimo_template_video_view"),
                    ClickAreaType.TYPE_FULL_VIDEO);
            this.backgroundImage = ViewUtils.findView(this.contentView, ResourceUtils
                    .getViewId("mimo_template_video_image"), ClickAreaType.TYPE_PICTURE);
            // Both click listeners go through ViewClickHelper and read the listener again on each
            // tap, so a listener set after initViews is still reached.
            ViewClickHelper.setOnClickListener(this.backgroundImage, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1381,
                            new Class[]{View.class}, Void.TYPE).isSupported) {

                        if (FullVideoTemplateLayout.getVideoListener(FullVideoTemplateLayout.this) != null) {
                            FullVideoTemplateLayout.getVideoListener(FullVideoTemplateLayout.this).onPictureClick(view);
                        }
                    }
                }
            });
            ViewClickHelper.setOnClickListener(this.videoView, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1382,
                            new Class[]{View.class}, Void.TYPE).isSupported) {

                        if (FullVideoTemplateLayout.getVideoListener(FullVideoTemplateLayout.this) != null) {
                            FullVideoTemplateLayout.getVideoListener(FullVideoTemplateLayout.this).onVideoClick(view);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // The boolean is boxed as a byte for the patch proxy, while the declared parameter type
        // stays boolean.
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(playing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 1379, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {

            if (this.videoListener != null) {
                this.videoListener.onPlayStateChanged(playing);
            }
        }
    }

    /**
     * Does nothing until initViews has found the root layout.
     */
    public void setRootBackgroundColor(int color) {

        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, 1380,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {

            if (this.rootLayout != null) {
                this.rootLayout.setBackgroundColor(color);
            }
        }
    }

    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.videoListener = templateVideoListener;
    }
}
