package com.selravik.wheetalk.media.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.javan.android.opengl.GLES20Shader;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;
import unnamed.AppLogger;
import unnamed.ControllerHideRunnable;
import unnamed.ShaderAttachRunnable;
import unnamed.VideoCompletionListener;
import unnamed.VideoErrorListener;
import unnamed.VideoInfoListener;
import unnamed.VideoPreparedListener;
import unnamed.VideoSeekCompleteListener;
import unnamed.VideoSizeChangedListener;

/**
 * The app's video view: plays a video file through the player (IMediaPlayer) on a surface, keeping
 * the video's aspect ratio. States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing,
 * 4 paused, 5 completed. The view's owner (IVideoViewNew) hears when the view is ready for a path
 * and what the player reports.
 */
public class GLVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = GLVideoView.class.getSimpleName();

    public interface IVideoViewNew {
        void onPrepared(IMediaPlayer mp);

        boolean onInfo(IMediaPlayer mp, int what, int extra);

        void onCompletion(IMediaPlayer mp);

        boolean onError(IMediaPlayer mp, int what, int extra);

        /** The view can take a video path. */
        default void onGuideReady() {
        }

        /** The view's surface is gone. */
        default void onGuideIdle() {
        }
    }

    public interface OnVideoStateListener extends IVideoViewNew {
        void onVideoStart();

        void onVideoStop();
    }

    public interface OnStopPlayBackListener {
        void onPlaybackStopped();
    }

    public static class ControllerHelper {
        public final GLVideoView view;

        ControllerHelper(GLVideoView view) {
            this.view = view;
        }
    }

    /**
     * Draws the frames through a shader. There is no GL here: frames are shown unfiltered.
     */
    public static class Renderer {
        public void attachShader(GLES20Shader shader) {
        }
    }

    private static IMediaPlayer ijkMediaPlayer;
    private static boolean preparing;
    private static boolean prepared;

    private IMediaPlayer player;
    private int currentState;
    private int targetState;
    private IVideoViewNew externalListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private OnStopPlayBackListener stopPlayBackListener;
    private MediaController mediaController;
    private View loadingView;
    private boolean looping;
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoLayout;
    private final Renderer renderer = new Renderer();
    private final ControllerHelper controllerHelper = new ControllerHelper(this);

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    // Accessors used by the player listeners

    public static void setCurrentState(GLVideoView view, int state) {
        view.currentState = state;
    }

    public static void setTargetState(GLVideoView view, int state) {
        view.targetState = state;
    }

    public static IVideoViewNew getExternalListener(GLVideoView view) {
        return view.externalListener;
    }

    public static IMediaPlayer.OnPreparedListener getPreparedCallback(GLVideoView view) {
        return null;
    }

    public static IMediaPlayer getCustomPlayer(GLVideoView view) {
        return null;
    }

    public static IMediaPlayer.OnSeekCompleteListener getSeekListener(GLVideoView view) {
        return null;
    }

    public static MediaController getMediaController(GLVideoView view) {
        return view.mediaController;
    }

    public static IMediaPlayer getIjkMediaPlayer() {
        return ijkMediaPlayer;
    }

    public static View getLoadingView(GLVideoView view) {
        return view.loadingView;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Renderer getRenderer(GLVideoView view) {
        return view.renderer;
    }

    public static void setPreparing(boolean value) {
        preparing = value;
    }

    public static void setPrepared(boolean value) {
        prepared = value;
    }

    public static int getVideoWidth(GLVideoView view) {
        return view.videoWidth;
    }

    public static void setVideoWidth(GLVideoView view, int width) {
        view.videoWidth = width;
    }

    public static int getVideoHeight(GLVideoView view) {
        return view.videoHeight;
    }

    public static void setVideoHeight(GLVideoView view, int height) {
        view.videoHeight = height;
    }

    public static void setVideoSarNum(GLVideoView view, int sarNum) {
        view.videoSarNum = sarNum;
    }

    public static void setVideoSarDen(GLVideoView view, int sarDen) {
        view.videoSarDen = sarDen;
    }

    public static int getVideoLayout(GLVideoView view) {
        return view.videoLayout;
    }

    public static void hideController(GLVideoView view) {
        if (view.mediaController != null) {
            view.mediaController.setVisibility(GONE);
        }
    }

    public void setIVideoViewNew(IVideoViewNew listener) {
        this.externalListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnStopPlayBackListener(OnStopPlayBackListener listener) {
        this.stopPlayBackListener = listener;
    }

    public void setMediaBufferingIndicator(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setShader(GLES20Shader shader) {
        post(new ShaderAttachRunnable(this, shader));
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVideoPath(String path) {
        release();
        player = new AndroidMediaPlayer();
        ijkMediaPlayer = player;
        player.setLooping(looping);
        player.setOnPreparedListener(new VideoPreparedListener(this));
        player.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
        player.setOnSeekCompleteListener(new VideoSeekCompleteListener(this));
        player.setOnErrorListener(new VideoErrorListener(this));
        final VideoCompletionListener completion = new VideoCompletionListener(this);
        player.setOnCompletionListener(mp -> {
            completion.onCompletion(mp);
            if (completionListener != null && completionListener != externalListener) {
                completionListener.onCompletion(mp);
            }
        });
        final VideoInfoListener info = new VideoInfoListener(this);
        player.setOnInfoListener((mp, what, extra) -> {
            boolean handled = info.onInfo(mp, what, extra);
            if (infoListener != null && infoListener != externalListener) {
                handled |= infoListener.onInfo(mp, what, extra);
            }
            return handled;
        });
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            player.setDisplay(getHolder());
        }
        try {
            player.setDataSource(path);
            preparing = true;
            prepared = false;
            currentState = 1;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            AppLogger.error(TAG, "cannot play " + path + ": " + e);
            currentState = -1;
            if (externalListener != null) {
                externalListener.onError(player, 1, 0);
            }
        }
    }

    public void start() {
        targetState = 3;
        if (player != null && currentState >= 2) {
            player.start();
            currentState = 3;
            if (mediaController != null) {
                postDelayed(new ControllerHideRunnable(controllerHelper), 3000);
            }
            if (externalListener instanceof OnVideoStateListener) {
                ((OnVideoStateListener) externalListener).onVideoStart();
            }
            if (infoListener != null) {
                infoListener.onInfo(player, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    public void pause() {
        targetState = 4;
        if (player != null && player.isPlaying()) {
            player.pause();
            currentState = 4;
        }
    }

    public boolean isPlaying() {
        return player != null && currentState == 3 && player.isPlaying();
    }

    public boolean isPaused() {
        return currentState == 4;
    }

    public boolean canResume() {
        return player != null && (currentState == 4 || currentState == 2);
    }

    public void seekTo(long msec) {
        if (player != null && currentState >= 2) {
            player.seekTo(msec);
        }
    }

    public long getDuration() {
        return player != null && currentState >= 2 ? player.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return player != null && currentState >= 2 ? player.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoLayout(int layout) {
        this.videoLayout = layout;
        requestLayout();
    }

    /**
     * Stops and releases the player; tells the owner (OnVideoStateListener), and the stop listener
     * also when no video could be played.
     */
    public void stopPlayback() {
        if (player != null) {
            release();
            if (externalListener instanceof OnVideoStateListener) {
                ((OnVideoStateListener) externalListener).onVideoStop();
            }
        }
        if (stopPlayBackListener != null) {
            stopPlayBackListener.onPlaybackStopped();
        }
    }

    public void reset() {
        release();
    }

    private void release() {
        if (player != null) {
            player.release();
            if (ijkMediaPlayer == player) {
                ijkMediaPlayer = null;
            }
            player = null;
        }
        preparing = false;
        prepared = false;
        currentState = 0;
        targetState = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            float aspect = videoWidth * (videoSarDen > 0 && videoSarNum > 0 ? videoSarNum / (float) videoSarDen : 1f)
                    / videoHeight;
            if (width > height * aspect) {
                width = (int) (height * aspect);
            } else {
                height = (int) (width / aspect);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (externalListener != null) {
            post(externalListener::onGuideReady);
        }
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
        if (externalListener != null) {
            externalListener.onGuideIdle();
        }
    }
}
