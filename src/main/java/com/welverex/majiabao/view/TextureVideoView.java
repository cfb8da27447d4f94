/*
 * Only one MediaPlayer is kept at a time. open() releases any earlier player before building the
 * next, so prepared and the listeners always belong to the current one. The Surface and the player
 * can be ready in either order, and whichever comes second links them. startWanted carries a start
 * request across the asynchronous prepare, and setVideoURI, pause and stopPlayback drop it.
 */
package com.welverex.majiabao.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video on a TextureView through MediaPlayer: setVideoURI prepares it, its picture goes
 * to the view's surface once that exists, the prepared and info listeners get the player, start
 * and pause act once it is prepared (a start asked for earlier waits until then).
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Null until open() runs with a uri, and null again after release() or after setDataSource or
     * prepareAsync fails.
     */
    private MediaPlayer player;
    private Uri uri;
    private Surface surface;
    /**
     * True only from the current player's onPrepared until the next release(). start, pause and
     * isPlaying check it because a MediaPlayer that is not prepared rejects those calls.
     */
    private boolean prepared;
    /**
     * Set by start() before preparation and read once in onPrepared.
     */
    private boolean startWanted;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // Cleared so that a start asked for on the previous video does not start the new one on
        // its own.
        startWanted = false;
        open();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
        // open() passes infoListener to each new player as well, so the listener reaches the
        // player whether it is set before or after setVideoURI.
        if (player != null) {
            player.setOnInfoListener(listener);
        }
    }

    private void open() {
        if (uri == null) {
            return;
        }
        // release() also resets prepared, so the old player's prepared state never lets start()
        // reach a new player that is still preparing.
        release();
        player = new MediaPlayer();
        // If the texture does not exist yet, onSurfaceTextureAvailable attaches the surface later;
        // the player can prepare without it.
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                // For example, setVideoURI(u) then start() records startWanted, and playback
                // begins here after preparedListener has run.
                if (startWanted) {
                    mp.start();
                }
            }
        });
        player.setOnInfoListener(infoListener);
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Any failure leaves player null, so later start() calls only set startWanted and
            // nothing plays until the next setVideoURI.
            release();
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        } else {
            startWanted = true;
        }
    }

    public void pause() {
        startWanted = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void stopPlayback() {
        startWanted = false;
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even when there is no player, so prepared never outlives the player it described.
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player is detached before the Surface is released so it never draws into a
            // released surface. Returning true lets the TextureView release the SurfaceTexture
            // itself.
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
