/*
 * Wraps a GL video view in a relative layout and reports its playback lifecycle to one
 * VideoPlayerCallback. Media-player callbacks either call that listener directly or queue codes
 * through scheduleMessage to a handler on the main looper, which shows the view, loads thumbnails
 * and calls the listener there. On preparation the view is started and later made visible by a
 * queued message. When the first frame renders, an optional shader is loaded from assets and the
 * animator's effect is started. Thumbnails are fetched with ImageLoader only when no file exists
 * at the thumbnail path.
 */
package com.selravik.wheetalk.media.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.javan.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.wheetalk.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AppLogger;
import unnamed.AudioFocusCallback;
import unnamed.DisplayUtil;
import unnamed.DownloadListener;
import unnamed.EffectView;
import unnamed.LegacyStyleManager;
import unnamed.LegacyStyleShader;
import unnamed.VideoDownloadCallback;
import unnamed.VideoImageLoadingListener;
import unnamed.VideoPlayerCallback;

public class GLVideoPlayer extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        GLVideoView.IVideoViewNew, AudioFocusCallback, GLVideoView.OnStartPlayListener,
        GLVideoView.OnPlayProgressListener, GLVideoView.DownloadProgressListener,
        GLVideoView.OnReleaseListener, GLVideoView.OnPreparedListener {

    /**
     * Codes handled by PlayerHandler and sent through scheduleMessage, which clears pending
     * messages with the same code first, so at most one of each is queued at a time.
     */
    private static final int MSG_DOWNLOAD_FINISH = 2;
    private static final int MSG_DOWNLOAD_PROCESSING = 3;
    private static final int MSG_DOWNLOAD_CANCEL = 4;
    private static final int MSG_IMG_THUMBNAIL_LOAD = 5;
    private static final int MSG_VIDEO_PLAY = 6;
    private static final int MSG_VIDEO_PLAY_FINISH = 7;
    private static final int MSG_VIDEO_DATA_PREPARE = 8;
    private static final int MSG_VIDEO_BLACK_PREPARE = 9;
    private static final int MSG_VIDEO_PREPARE = 10;

    /**
     * Bound to the main looper, so visibility changes and listener calls made here run on the UI
     * thread whichever thread queued the message.
     */
    class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_FINISH:
                    if (listener != null) {
                        listener.onDownloadFinished(videoUrl);
                    }
                    break;

                // Progress is reported as a fixed 1 of 1, not as real byte counts.
                case MSG_DOWNLOAD_PROCESSING:
                    if (listener != null) {
                        listener.onDownloadProgress(videoUrl, 1L, 1L);
                    }
                    break;

                case MSG_DOWNLOAD_CANCEL:
                    if (listener != null) {
                        listener.onDownloadCanceled(videoUrl);
                    }
                    break;

                case MSG_VIDEO_DATA_PREPARE:
                    if (listener != null) {
                        AppLogger.debug("VideoPlayer", "MSG_VIDEO_DATA_PREPARE");
                        listener.onStart();
                    }
                    break;

                // Unlike the other cases, this one calls the listener without a null check, so a
                // listener must be set before this code is handled.
                case MSG_VIDEO_PREPARE:
                    videoView.setVisibility(INVISIBLE);
                    listener.onPlayerReady(GLVideoPlayer.this);
                    break;

                // Queued by onPrepared right after the view starts, so the view only appears once
                // playback is running.
                case MSG_VIDEO_BLACK_PREPARE:
                    videoView.setVisibility(VISIBLE);
                    break;

                case MSG_VIDEO_PLAY_FINISH:
                    AppLogger.debug("VideoPlayer", "MSG_VIDEO_PLAY_FINISH");
                    if (listener != null) {
                        listener.onRelease();
                    }
                    break;

                // Downloads only when nothing exists at thumbnailPath; that path must be non-null,
                // since constructing a File from null throws NullPointerException.
                case MSG_IMG_THUMBNAIL_LOAD:
                    if (!fileExists(thumbnailPath)) {
                        downloadThumbnail(thumbnailUrl);
                    }
                    break;

                // If the video is shorter than minDuration, for example 1000 ms against a
                // minDuration of 3000, the finish message fires 1500 ms later and calls onRelease.
                case MSG_VIDEO_PLAY:
                    pendingStart = true;
                    if (videoView.getDuration() < minDuration) {
                        scheduleMessage(MSG_VIDEO_PLAY_FINISH, 1500);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Set when playback was asked for but the animator's effect could not be started yet, and on
     * MSG_VIDEO_PLAY.
     */
    private boolean pendingStart;
    private Context context;
    private GLVideoView videoView;
    private AnimatorHolderView animatorView;
    private String videoUrl;
    private String videoPath;
    private String thumbnailUrl;
    private String thumbnailPath;    
    private Bitmap thumbnail;
    private String secret;
    private boolean loopPlay;
    private PlayerHandler handler;
    private VideoPlayerCallback listener;

    /**
     * When null, applyShader leaves the video view's shader untouched.
     */
    private LegacyStyleManager.LegacyStyleInfo shaderInfo;
    private LegacyStyleManager helper;
    private boolean destroyed;
    private boolean prepared;
    /**
     * Threshold in the same units as the view's duration; it stays 0 unless set elsewhere.
     */
    private int minDuration;
    private boolean surfaceReady;
    /** 播放器的状态:播放 */
    private static final int STATUS_PLAY = 1;
    /** 播放器的状态:初始状态 */
    private static final int STATUS_INIT = 2;
    /**
     * Moves from STATUS_INIT to STATUS_PLAY in onPrepared once the view has been started.
     */
    private int state = STATUS_INIT;

    public GLVideoPlayer(final Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public GLVideoPlayer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public GLVideoPlayer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    @Override
    public void onStartPlay() {
      
        
    }

    @Override
    public void onPlayRelease() {
      
        
    }

    /**
     * Both callback objects hold this player so their results can be passed back to it.
     */
    DownloadListener<File> fileCallback = new VideoDownloadCallback(this);

    ImageLoadingListener thumbnailListener = new VideoImageLoadingListener(this);


    /**
     * Registers this player for the view's start, progress, download and release events; it does
     * nothing when no view exists. It is called from onVideoViewCreated.
     */
    private void bindListeners() {
        if (videoView != null) {
            videoView.setOnStartPlayListener(this);
            videoView.setOnPlayProgressListener(this);
            videoView.setDownloadProgressListener(this);
            videoView.setOnReleaseListener(this);
        }
    }

    @Override
    public void onFocusGained() {
    }

    @Override
    public void onFocusLost(final boolean showIcon) {}

    private boolean fileExists(final String imgName) {
        final File file = new File(imgName);
        return file.exists();
    }

    /**
     * Removing queued copies before sending collapses repeated requests. For example, two
     * completions within the delay produce a single finish message. Nothing is sent while handler
     * is null.
     */
    private void scheduleMessage(int what, int delay) {
        if (handler != null) {
            Message message = handler.obtainMessage(what);
            handler.removeMessages(what);
            handler.sendMessageDelayed(message, delay);
        }
    }


    /**
     * The login token, user name, secret and API version travel as extra downloader data and are
     * cached in memory and on disk. The result is delivered to thumbnailListener, not returned.
     */
    private void downloadThumbnail(final String url) {
        IMLoginManager loginManage = IMLoginManager.instance();
        String token = loginManage.getLoginToken();
        String username = loginManage.getLoginUserName();
        Map<String, String> map = new HashMap<String, String>();
        map.put("Token", token);
        map.put("Username", username);
        map.put("Secret", secret);
        map.put("API-Version", Integer.toString(9012));
        final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).extraForDownloader(map).build();
        AppLogger.debug("VideoPlayer", "thumbnail download url is :" + url);
        ImageLoader.getInstance().loadImage(url, displayImageOptions, thumbnailListener);
    }

    public void setDestory(final boolean destroy) {
        destroyed = destroy;
    }

    /**
     * Returns 0 when no view exists; otherwise the value comes from the view.
     */
    public int getDuration() {
        return videoView != null ? videoView.getDuration() : 0;
    }

    /**
     * Without a view, falls back to this layout's own measured size.
     */
    public int getVideoHeight() {
        return videoView != null ? videoView.getVideoHeight() : getHeight();
    }

    public int getVideoWidth() {
        return videoView != null ? videoView.getVideoWidth() : getWidth();
    }

    /**
     * Created only once and bound to the main looper, whatever thread runs the constructor.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new PlayerHandler(Looper.getMainLooper());
        }
    }

    private void initHelper() {
        helper = new LegacyStyleManager();
    }

    /**
     * The view is built before the handler, so any scheduleMessage call made before initHandler
     * finishes is dropped silently.
     */
    private void initialize() {
        initHelper();
        initView();
        initHandler();
    }

    private void setThumbnailPath(String path) {
        this.thumbnailPath = path;
    }

    public void setThumbnailImageViewVisible(boolean visible) {
    }

    /**
     * The texture is read from the asset at shaderInfo.path. If opening it throws IOException, the
     * error is logged and saved, and the view receives a null shader.
     */
    private void applyShader() {
        if (shaderInfo != null) {
            LegacyStyleShader legacyStyleShader = null;
                AppLogger.debug("VideoPlayer", "on prepare mediaplayer  setShader");
                try {
                    legacyStyleShader = new LegacyStyleShader(getContext(), new GLES20EncryptImageResourceTexture(context
                            .getAssets().open(shaderInfo.path)));
                } catch (IOException ioe) {
                    AppLogger.errorAndSave("VideoPlayer", ioe.toString());
                }
           

            videoView.setShader(legacyStyleShader);
        }
    }

    
    /**
     * Shows the animator view and starts its effect. If the animator or its effect is absent,
     * pendingStart is set instead.
     */
    private void startPlayback() {
        if (animatorView != null) {
            animatorView.setVisibility(VISIBLE);
            EffectView eView = animatorView.getAnimator();
            if (eView != null) {
                eView.start();
            } else {
                pendingStart = true;
            }
        } else {
            pendingStart = true;
        }

    }
    
    /**
     * Resets prepared and adds the video view at index 0, so it sits below any later children. The
     * view stays invisible until onPrepared queues the message that shows it.
     */
    public void initView() {
        prepared = false;
        final LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        AppLogger.debug("VideoPlayer", "initialView");
        videoView = new GLVideoView(getContext());
        videoView.setBackgroundResource(R.color.transperant);
                 videoView.setVisibility(View.INVISIBLE);
        videoView.setIVideoViewNew(this);
        LayoutParams lpThumbnail =
                new LayoutParams(DisplayUtil.getScreenWidth(context), DisplayUtil.getScreenWidth(context));
        lpThumbnail.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(videoView, 0, lp2);
        animatorView = new AnimatorHolderView(this);
        animatorView.setLayoutParams(lp2);

    }

    public boolean isLoopPlay() {
        return loopPlay;
    }

    @Override
    public void onClick(final View v) {
    }

    /**
     * When looping is off, a finish message is queued with no delay, which ends in the listener's
     * onRelease.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (!isLoopPlay()) {
            scheduleMessage(MSG_VIDEO_PLAY_FINISH, 0);
        }
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Only the first rendered frame is handled: the shader is applied, the listener's onStop is
     * called, and then the playback effect starts. Returning false leaves every info event
     * unconsumed.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                applyShader();
                if (listener != null){
                	listener.onStop();
                }
                startPlayback();
                break;
        }
        return false;
    }


    /**
     * The listener's onPause is called before the view starts. The visibility change is queued
     * rather than done inline, so it runs on the main thread.
     */
    @Override
    public void onPrepared(final IMediaPlayer mp) {
    	if (listener != null) {
			listener.onPause();
		}
    	if (videoView != null) {
    		videoView.start();
    		state = STATUS_PLAY;
    		scheduleMessage(MSG_VIDEO_BLACK_PREPARE, 0);
    	}
       
        prepared = true;
    }

    @Override
    public void onVideoViewCreated() {
        bindListeners();
    }

	@Override
	public boolean onTouch(View p1, MotionEvent p2)
	{
		return false;
	}

    public void setThumbnailBitmap() {
    }

    /**
     * The flag is stored even when no view exists, because onCompletion reads it to decide whether
     * to report the finish.
     */
    public void setLoopPlay(final boolean loopPlay) {
        this.loopPlay = loopPlay;
        if (videoView != null) {
            videoView.setLooping(loopPlay);
        }
    }

}
