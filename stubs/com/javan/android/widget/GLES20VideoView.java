package com.javan.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.javan.android.opengl.GLES20Shader;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the javan GL library's GLES20VideoView (not served): plays a local video on a
 * SurfaceView through the player stand-in, starting as soon as it is prepared.
 */
public class GLES20VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private IMediaPlayer player;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private boolean looping;
    private boolean startWhenPrepared;

    public GLES20VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new AndroidMediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(mp -> {
            if (startWhenPrepared) {
                mp.start();
                if (onInfoListener != null) {
                    onInfoListener.onInfo(mp, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            player = null;
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (player != null) {
            try {
                player.start();
            } catch (IllegalStateException notPreparedYet) {
                // starts once prepared
            }
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    /**
     * No GL here: frames are shown unfiltered.
     */
    public void setShader(GLES20Shader shader) {
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
