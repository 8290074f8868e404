/*
 * Lays out a video template by inflating mimo_template_video into itself and looking up its root,
 * video view and picture view. The picture and the video are tagged with click area types, and
 * their clicks are forwarded to an optional TemplateVideoListener, as are play-state changes from
 * the base class. initViews must have run before the other methods, since they use the views it
 * looks up. adjustLayoutForOrientation switches the picture between filling the height in
 * landscape and filling the width otherwise.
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

public class TemplateVideoLayout extends BaseTemplateVideoLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives clicks on the video or the picture and play-state changes; every call is skipped
     * while no listener is set.
     */
    public interface TemplateVideoListener {
        void onVideoClick(View view);

        void onPlayStateChanged(boolean playing);

        void onPictureClick(View view);
    }

    private ImageView backgroundImageView;
    private View contentView;
    private View rootView;
    private TemplateVideoListener templateVideoListener;
    private TextureVideoView videoView;

    public TemplateVideoLayout(Context context) {
        super(context);
    }

    /**
     * Inflates with this layout as parent, then tags the video with TYPE_VIDEO and the picture
     * with TYPE_PICTURE so clicks can be told apart.
     */
    @Override
    public void initViews(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 775, new Class[]{Context.class}, Void.TYPE).isSupported) {
            this.contentView = ViewUtils.inflate(context, ResourceUtils.getLayoutId("mimo_template_video"), this);
            this.rootView = ViewUtils.findView(this.contentView, ResourceUtils.getViewId("mimo_template_video_root"));
            this.videoView = ViewUtils.findView(this.contentView, ResourceUtils.getViewId("mimo_template_video_view"), ClickAreaType.TYPE_VIDEO);
            this.backgroundImageView = ViewUtils.findView(this.contentView, ResourceUtils.getViewId("mimo_template_video_image"), ClickAreaType.TYPE_PICTURE);
            // The listener field is read at click time, so a listener set after initViews still
            // receives clicks.
            ViewClickHelper.setOnClickListener(this.backgroundImageView, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 780, new Class[]{View.class}, Void.TYPE).isSupported && TemplateVideoLayout.this.templateVideoListener != null) {
                        TemplateVideoLayout.this.templateVideoListener.onPictureClick(view);
                    }
                }
            });
            ViewClickHelper.setOnClickListener(this.videoView, new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 781, new Class[]{View.class}, Void.TYPE).isSupported && TemplateVideoLayout.this.templateVideoListener != null) {
                        TemplateVideoLayout.this.templateVideoListener.onVideoClick(view);
                    }
                }
            });
        }
    }

    /**
     * Both getters return null until initViews has run.
     */
    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.videoView;
    }

    /**
     * Does nothing until initViews has found the root view, so calling it early has no effect and
     * raises no error.
     */
    public void setRootBackgroundColor(int color) {
        if (!PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 778, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            View view = this.rootView;
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }

    public void setTemplateVideoListener(TemplateVideoListener listener) {
        this.templateVideoListener = listener;
    }

    public TemplateVideoLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Changes the click area type of the video view only; the picture keeps TYPE_PICTURE.
     */
    public void setClickAreaType(ClickAreaType clickAreaType) {
        if (!PatchProxy.proxy(new Object[]{clickAreaType}, this, changeQuickRedirect, false, 777, new Class[]{ClickAreaType.class}, Void.TYPE).isSupported) {
            ViewUtils.setClickAreaType(this.videoView, clickAreaType);
        }
    }

    public TemplateVideoLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Forwards the base class's play-state change to the listener, if one is set.
     */
    @Override
    public void onPlayStateChanged(boolean playing) {
        if (!PatchProxy.proxy(new Object[]{new Byte(playing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 779, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            TemplateVideoListener listener = this.templateVideoListener;
            if (listener != null) {
                listener.onPlayStateChanged(playing);
            }
        }
    }

    /**
     * Lets the base class adjust first, then resizes the picture. Landscape gives WRAP_CONTENT
     * width and MATCH_PARENT height; any other value, including undefined, gives MATCH_PARENT
     * width and WRAP_CONTENT height.
     */
    @Override
    public void adjustLayoutForOrientation(int orientation) {
        if (!PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 776, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            super.adjustLayoutForOrientation(orientation);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.backgroundImageView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            this.backgroundImageView.setLayoutParams(layoutParams);
        }
    }
}
