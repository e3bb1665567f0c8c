package com.obrelin.video_player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A view that plays one video: {@link #onShown(Uri)} loads the Uri (a local path or file, or an
 * http(s) URL) and starts playing it as soon as it is ready, {@link #onHide()} stops and frees the
 * player. The picture is drawn on the view's texture; the size of the view is the caller's to set.
 */
public class MyVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "MyVideoView";

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private PlayerListener playerListener;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Told on the main thread when playback starts, so callers can drop their placeholders.
     */
    public interface PlayerListener {
        void onStarted();
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Plays the Uri from its start, replacing whatever played before. A Uri the player cannot
     * open is logged and nothing plays.
     */
    public void onShown(Uri uri) {
        releasePlayer();

        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A player released or replaced while preparing must not start.
                if (mp != mediaPlayer) {
                    return;
                }
                mp.start();
                if (playerListener != null) {
                    playerListener.onStarted();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "playback error " + what + " " + extra);
                if (mp == mediaPlayer) {
                    releasePlayer();
                }
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), uri);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "cannot play " + uri, e);
            releasePlayer();
            return;
        }
        if (surface != null) {
            player.setSurface(surface);
        }
        player.prepareAsync();
    }

    /**
     * Stops playback and frees the player; {@link #onShown(Uri)} starts again.
     */
    public void onHide() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.reset();
            player.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
