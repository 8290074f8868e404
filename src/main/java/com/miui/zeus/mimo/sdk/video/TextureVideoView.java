/*
 * Keeps a MediaPlayer and the Surface made from this view's texture apart, and joins them in
 * whichever callback comes second. Preparation is asynchronous: a start made before it finishes
 * only records playWhenReady, and the prepared callback then begins playback. Every change of
 * playing goes through setPlaying, which tells the listener only when the value actually changes.
 * Detaching from the window releases the player.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

// Plays one video onto its TextureView with a MediaPlayer and reports play/stop changes.
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    public interface OnPlayStateChangedListener {
        void onPlayStateChanged(boolean playing);
    }

    private MediaPlayer player;
    private Surface surface;
    /**
     * Set only by the prepared callback and cleared by release. While it is false, start and pause
     * leave the player alone.
     */
    private boolean prepared;
    /**
     * Remembers the last start or pause call, so a start made before preparation finishes still
     * plays once the player is ready.
     */
    private boolean playWhenReady;
    private boolean playing;
    private OnPlayStateChangedListener playStateListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        playStateListener = listener;
    }

    public void setVideoPath(String path) {
        // Releasing first drops any earlier player, so an old video never keeps playing next to a
        // new one. A null path leaves the view with no player.
        release();
        if (path == null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> setPlaying(false));
        player.setOnErrorListener((mp, what, extra) -> {
            setPlaying(false);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            // The surface may not exist yet; if so, onSurfaceTextureAvailable attaches it later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            // If setting the source or starting preparation throws, the player is dropped. Later
            // start calls then do nothing until a new path is set.
            release();
        }
    }

    public void start() {
        playWhenReady = true;
        // The isPlaying check stops a repeated start from calling the player again or notifying
        // twice.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            setPlaying(true);
        }
    }

    public void pause() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            setPlaying(false);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        setPlaying(false);
    }

    private void setPlaying(boolean nowPlaying) {
        if (playing == nowPlaying) {
            return;
        }
        playing = nowPlaying;
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(nowPlaying);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released, so it never draws into a released
        // surface. Returning true lets TextureView release the texture now.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
