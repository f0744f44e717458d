/*
 * Plays a chat video message full screen, downloading it first when no local copy exists, and
 * closes itself when playback or a self-destruct countdown ends. onCreate reads the message from
 * the intent, sets window flags and views, marks the state as preparing, then either hands an
 * existing file to a background check task or starts an authenticated download. handleMessage
 * routes messages 1 and 2 to startPlayback, 3 to downloadFile and 5 to replaying the text effect.
 * When rendering starts, onInfo hides the cover, applies the chosen filter and effect, and for
 * self-destroying messages records the first viewing and starts a 100 ms countdown. The closing
 * paths in this code go through finishWithResult, which returns the message with result code 4.
 */
package com.selravik.wheetalk.app.chat.base.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.javan.android.extension.opengl.GLES20EncryptImageResourceTexture;
import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMLoginManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.prirara.msg.message.MessageEntity;
import com.prirara.msg.message.MsgType;
import com.prirara.msg.message.VideoMessageBody;
import com.selravik.effects.animate.model.Effect;
import com.selravik.effects.animate.widget.AnimatorHolderView;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.media.video.GLVideoView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaController;

import unnamed.BufferingIndicatorClickListener;
import unnamed.DensityUtil;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.EffectHelper;
import unnamed.EffectView;
import unnamed.EffectViewFactory;
import unnamed.AppLogger;
import unnamed.ForwardMediaClickListener;
import unnamed.MediaDownloadListener;
import unnamed.MediaFileCheckTask;
import unnamed.MediaPlayerDismissClickListener;
import unnamed.MessageHelper;
import unnamed.MorePopupWindow;
import unnamed.RequestHeaders;
import unnamed.Assert;
import unnamed.MessageCallbackHandler;
import unnamed.LegacyStyleManager;
import unnamed.StorageUtils;
import unnamed.TextureShader;
import unnamed.ToastUtils;

public class MediaPlayerActivity extends BaseActivity implements GLVideoView.OnVideoStateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener {
    private static final String TAG = "MediaPlayerActivity";

    private RelativeLayout rootLayout;
    private ImageView moreButton;
    private ImageView coverImage;
    private View bufferingView;
    private ImageView loadingImage;
    private TextView bufferingText;
    private TextView countdownText;
    private ProgressBar countProgress;

    private AnimatorHolderView animatorHolder;

    private GLVideoView videoView;

    /**
     * Set by prepareLocalVideo; it is where downloadFile saves the file, what startPlayback plays
     * and what deleteLocalFile removes.
     */
    private String localPath;
    private String md5;

    private MessageEntity message;
    private VideoMessageBody videoBody;
    private long videoDuration;

    private LegacyStyleManager filterFactory;
    private LegacyStyleManager.LegacyStyleInfo filter;

    private AnimationDrawable loadingAnim;

    /**
     * Set by onError; downloadFile then shows the retry look first, and onCompletion skips
     * destroying the message and closing.
     */
    private boolean hasError;
    private boolean effectStarted;

    /**
     * Length of the shown text effect in milliseconds, 0 when none is shown; onCompletion closes
     * only when the video is longer than this.
     */
    private int effectDuration = 0;
    private int effectDurationSec = 0;
    private int videoLengthSec;

    private long startPosition = 0;
    private EffectView effectView;
    /**
     * Built with the activity itself but keeps only a weak reference to it, so queued countdown
     * ticks don't keep a finished activity reachable.
     */
    private CountdownHandler countdownHandler = new CountdownHandler(this);

    // 1: preparing, 2: playing, 3: idle, 4: paused
    private int playState = 3;
    /**
     * Stays true unless startPlayback finds an own, delivered self-destroying message, which then
     * plays once.
     */
    private boolean looping = true;

    private MediaController mediaController;
    /**
     * Both objects get the activity at construction; the static accessors below expose its private
     * state and steps to such outside classes.
     */
    DownloadListener<File> downloadListener = new MediaDownloadListener(this);
    View.OnClickListener clickListener = new BufferingIndicatorClickListener(this);

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static String getFilePath(MediaPlayerActivity context) { return context.localPath; }

    /**
     * Each accessor takes the activity as an argument; the three helper getters all return the
     * same handler.
     */
    public static String getMd5(MediaPlayerActivity context) { return context.md5; }

    public static MessageCallbackHandler getPlaybackHelper(MediaPlayerActivity context) { return context.handler; }

    public static MessageCallbackHandler getCacheHelper(MediaPlayerActivity context) { return context.handler; }

    public static MessageCallbackHandler getSessionHelper(MediaPlayerActivity context) { return context.handler; }

    public static void invokeShowRetryState(MediaPlayerActivity context) { context.showRetryState(); }

    public static MessageEntity getMessage(MediaPlayerActivity context) { return context.message; }

    public static AnimationDrawable getLoadingAnim(MediaPlayerActivity context) { return context.loadingAnim; }

    public static void invokeShowLoading(MediaPlayerActivity context) { context.showLoading(); }

    public static void invokeDownload(MediaPlayerActivity context) { context.downloadFile(); }

    ////////////////////////////////////////////////////////////////////////////////////////////////


    static class CountdownHandler extends Handler implements Runnable {
        /**
         * A weak reference, so the handler never keeps the activity alive on its own.
         */
        private WeakReference<MediaPlayerActivity> activityRef;
        /**
         * Milliseconds left; the display shows it in whole seconds.
         */
        private int remainingTime;

        public CountdownHandler(MediaPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void setRemaining(int val) {
            remainingTime = val;
        }

        public void stopTimer() {
            // Clears every queued tick and message, so the chain stops completely.
            removeCallbacks(this);
            removeCallbacksAndMessages(null);
        }

        public void startTimer() {
            // Stopping first means starting twice still leaves a single tick chain.
            stopTimer();
            post(this);
        }

        @Override
        public void run() {
            // The activity is gone, so ticking ends without touching any view.
            if (activityRef.get() == null) {
                stopTimer();
                return;
            }

            // Integer division happens before rounding, so 9900 ms shows 9 and 10000 ms shows 10.
            activityRef.get().setCountdownText("" + (int) Math.rint(remainingTime / 1000));
            // Each tick takes 100 ms off and posts the next 100 ms later, so starting from 10000
            // the text steps down through whole seconds to 0.
            remainingTime -= 100;

            // The tick that shows 0 leaves -100, so that run destroys the message if needed and
            // closes the activity; from 10000 this is the 101st run, about ten seconds in.
            if (remainingTime < 0) {
                if (activityRef.get() != null) {
                    MessageHelper.destroyIfNeeded(getMessage(activityRef.get()));
                    if (activityRef.get() != null) {
                        activityRef.get().finishWithResult();
                    }
                }

                // The chain ends here instead of posting another tick.
                stopTimer();
            } else {
                postDelayed(this, 100);
            }
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntent();
        // readIntent has finished the activity when no message arrived: nothing is set up then.
        if (message == null) {
            return;
        }
        applyWindowFlags();

        setContentView(R.layout.activity_mediaplayer);
        // bindViews reads the message to decide whether the more button shows, so readIntent must
        // have run first.
        bindViews();

        // startPlayback and onPrepared act only in state 1 (startPlayback also in 4, paused), so it
        // is set before the file check can lead to playback.
        playState = 1;
        // Plays the cached file if there is one, otherwise starts the download.
        checkAndDownload();
    }

    @Override
    protected void onResume() {
        if (videoView != null) {
            if (videoView.canResume()) {
                playState = 2;
                videoView.start();
            } else if (playState == 4) {
                // Not ready to play yet: back to preparing, so startPlayback or onPrepared starts it.
                playState = 1;
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // State 4 is set before pausing, so onPrepared no longer starts the video while the
        // activity is hidden.
        playState = 4;

        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void applyWindowFlags() {
        if (message == null) {
            return;
        }

        // Fullscreen is skipped for one device model only; every other model gets it.
        String model = Build.MODEL;
        if (!TextUtils.equals("NX511J", model)) {
            AppLogger.debug(TAG, "model: " + model);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Received self-destroying messages set FLAG_SECURE, which blocks screenshots and showing
        // the window on non-secure displays.
        if (!MessageHelper.isFromMe(message) && MessageHelper.shouldDestroy(message)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void startPlayback() {
        // Handler messages 1 and 2 both lead here. Leaving state 1 makes any later call a no-op,
        // except a pause (4) while the file was still downloading or being checked: the video is
        // set up then, and onResume starts it.
        if (playState != 1 && playState != 4) {
            return;
        }

        if (MessageHelper.shouldDestroy(message) && MessageHelper.isOwnDelivered(message)) {
            looping = false;
        }

        mediaController = new MediaController(this);

        videoView.setIVideoViewNew(this);
        videoView.setVisibility(View.VISIBLE);
        // Reset before setting the path, so a view set up by an earlier call starts fresh.
        videoView.reset();
        videoView.setLooping(looping);
        videoView.setMediaBufferingIndicator(bufferingView);
        videoView.setVideoPath(localPath);
        videoView.requestFocus();

        setPlayerListeners();

        try {
            // Only reads the filter choice here; onInfo applies it as a shader once rendering
            // starts.
            applyFilterFromAttributes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setPlayerListeners() {
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.chat_video_play_root_rl);

        moreButton = (ImageView) findViewById(R.id.option_more_tv);

        // Own messages still pending and self-destroying messages get no more button, so they
        // can't be saved from here.
        if (MessageHelper.isOwnPending(message) || MessageHelper.shouldDestroy(message)) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }

        bufferingView = findViewById(R.id.buffering_indicator_ly);
        bufferingView.setOnClickListener(clickListener);

        loadingImage = (ImageView) findViewById(R.id.loading_img);
        bufferingText = (TextView) findViewById(R.id.buffering_msg_tv);

        animatorHolder = new AnimatorHolderView(rootLayout);

        videoView = (GLVideoView) findViewById(R.id.video_player_view);

        // The layout must give loading_img an AnimationDrawable background, or this cast fails.
        loadingAnim = (AnimationDrawable)loadingImage.getBackground();
        loadingAnim.start();

        countdownText = (TextView) findViewById(R.id.pop_destoryed_tv);
        countProgress = (ProgressBar) findViewById(R.id.count_time_pb);

        coverImage = (ImageView) findViewById(R.id.video_player_cover_iv);
    }

    public void setTimerVisible(boolean val) {
        if (val) {
            countProgress.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the timer's space in the layout.
            countProgress.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.INVISIBLE);
        }
    }

    public void setCountdownText(String text) {
        countdownText.setText(text);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            startPosition = intent.getIntExtra("video_play_start_time", 0);
        }

        message = (MessageEntity) intent.getParcelableExtra("video_entity");
        // Without a message the activity closes at once, and onCreate stops right after.
        if (message == null) {
            finishWithResult();
        } else {
            // md5 defaults to an empty string when the attribute is missing.
            md5 = message.getStringAttribute("message_video_md5", "");
            videoBody = (VideoMessageBody) message.getMessageBody();
            filterFactory = new LegacyStyleManager();
        }
    }

    private void checkAndDownload() {
        // prepareLocalVideo returns true only when an existing local file was handed to the check
        // task.
        if (!prepareLocalVideo()) {
            downloadFile();
        }
    }

    private void downloadFile() {
        AppLogger.debug(TAG, "downloadFile");

        // After a playback error the retry look is shown first; the download below still runs when
        // storage allows.
        if (hasError) {
            showRetryState();
        }

        // at least 10 MB of free storage is required
        if (StorageUtils.getExternalStorageAvailableSize() <= 10485760L) {
            // 10485760 bytes is 10 × 1024 × 1024; with that much or less free, only a toast
            // appears and nothing downloads.
            ToastUtils.showGrayToastRes(this, R.string.less_storage_size);
        } else {
            bufferingView.setVisibility(View.VISIBLE);

            String filename = videoBody.getFileName();
            String fileUri = videoBody.getUrl();

            IMLoginManager accountService = IMLoginManager.instance();
            String token = accountService.getLoginToken();
            String authorization= accountService.getLoginUserName();

            byte[] cryptKey = videoBody.getFileKey();

            // The headers carry the login token and user name, the per-file secret from the
            // message body, and API version 9012.
            RequestHeaders headers = new RequestHeaders();
            headers.setHeader("Token",token);
            headers.setHeader("Username",authorization);
            headers.setHeader("Secret",videoBody.getSecret());
            headers.setHeader("API-Version", Integer.toString(9012));

            // Saves to localPath, so prepareLocalVideo must have set it; the file key from the
            // body goes along with the listener that gets the result.
            DownloadManager.getInstance().download(fileUri,filename,localPath,false,false,headers,cryptKey,downloadListener);
        }
    }

    private void playFile(File file) {
        // The file check runs on its own thread so it doesn't block the main thread.
        new Thread(new MediaFileCheckTask(this,file)).start();
    }

    private boolean prepareLocalVideo() {
        boolean result = false;

        MsgType type = message.getMsgType();
        if (message.getFromId() != IMLoginManager.instance().getLoginId()) {
        }

        // Only video messages with a known local path are handled here; anything else finishes the
        // activity.
        if (type == MsgType.VIDEO) {
            localPath = MessageHelper.getVideoPath(message);

            // With a path but no file yet, false makes checkAndDownload download to that path.
            if (!TextUtils.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    playFile(file);
                    result = true;
                }
                return result;
            }
        }
        finishWithResult();
        return result;
    }

    private void showRetryState() {
        // The running animation is stopped and dropped, so showLoading later starts a fresh one.
        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }
        loadingImage.setBackgroundResource(R.drawable.loading_failed);
        bufferingText.setText(R.string.video_buffering_retry);
        bufferingView.setVisibility(View.VISIBLE);
    }

    private void releasePlayer() {
        // State 3 makes later startPlayback and onPrepared calls do nothing.
        playState = 3;
        if (videoView != null) {
            videoView.reset();
        }
    }

    private void setResultEntity(MessageEntity message) {
        Intent intent = new Intent();
        intent.putExtra("msg_destoryed_after_play", message);
        // Result code 4, with the message under the extra key.
        setResult(4, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the result and consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Messages 1 and 2 both lead to startPlayback, whose state check lets only one of them
            // set the video up.
            case 1:
                startPlayback();
                break;

            case 2:
                startPlayback();
                break;

            case 5:
                // The effect has ended: its views are cleared and applyEffect builds and starts it
                // again, which schedules another 5 while an effect view exists.
                effectStarted = true;
                animatorHolder.clearViews();
                applyEffect();
                break;

            case 3:
                downloadFile();
                break;

        }
    }

    private void showLoading() {
        // The new background must be set before getBackground, so the animation taken below is the
        // one from loading_anim.
        loadingImage.setBackgroundResource(R.anim.loading_anim);
        bufferingText.setText(R.string.video_buffering);

        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        loadingAnim = (AnimationDrawable)loadingImage.getBackground(); // loading_anim.xml
        loadingAnim.start();

        bufferingView.setVisibility(View.VISIBLE);
    }

    private void applyFilterFromAttributes() throws JSONException {
        if (message != null) {
            // The index defaults to 0 when the attribute is missing; filterFactory maps it to a
            // style, and onInfo uses that style's asset path.
            int styleIndex = message.getIntAttribute("message_video_filter", 0);
            filter = filterFactory.getStyle(styleIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once videoView is bound, any touch that reaches the activity closes it.
        if (videoView != null || loadingAnim != null) {
            finishWithResult();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (!hasError) {
            // Received messages, and own delivered self-destroying ones, are destroyed once played
            // through.
            if (!MessageHelper.isFromMe(message)
                    || (MessageHelper.shouldDestroy(message) && MessageHelper.isOwnDelivered(message))) {
                MessageHelper.destroyIfNeeded(message);
            }

            // A 8000 ms video with a 12000 ms effect stays open; with no effect, effectDuration is
            // 0, so any positive length closes at once.
            if (videoDuration > effectDuration) {
                finishWithResult();
            } else {
                AppLogger.debug(TAG, "onCompletion# waiting for animation end");
            }
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        switch (what) {
            // video rendering started
            case 3:
                // Frames are showing, so the cover and buffering indicator go away.
                coverImage.setVisibility(View.INVISIBLE);
                bufferingView.setVisibility(View.INVISIBLE);

                if (filter != null) {
                    TextureShader gl20 = null;

                    try {
                        // The filter's asset stream is read through the encrypted texture class;
                        // on an IOException the shader stays null and is still set.
                        gl20 = new TextureShader(this, new GLES20EncryptImageResourceTexture(getAssets().open(filter.path)));
                    } catch (IOException e) {
                        AppLogger.error(TAG, e.toString());
                    }

                    videoView.setShader(gl20);
                }

                // Read once rendering starts, and used below for the countdown and later in
                // onCompletion.
                videoDuration = videoView.getDuration();

                if (animatorHolder != null) {
                    applyEffect();
                }

                // remainingDuration holds the milliseconds elapsed since the first viewing;
                // baseTime caps the countdown at 10 seconds.
                int remainingDuration = 0;
                int baseTime = 10000;

                // && binds tighter than ||: received self-destroying messages, or own delivered
                // self-destroying ones, get the countdown.
                if (!MessageHelper.isFromMe(message) && MessageHelper.shouldDestroy(message)
                        || MessageHelper.shouldDestroy(message) && MessageHelper.isOwnDelivered(message)) {
                    boolean isStarted = message.getBooleanAttribute("message_is_destroying", false);

                    // A viewing was recorded before: elapsed time is now minus the stored start,
                    // both in milliseconds.
                    if (isStarted ) {
                        videoLengthSec = message.getIntAttribute("msg_video_length", 10);
                        long startTime = message.getLongAttribute("user_set_show_time_sec", -1);
                        long cur = System.currentTimeMillis();
                        remainingDuration = (int) (cur - startTime);
                    } else {
                        AppLogger.debug(TAG, "videoLength is " + videoDuration);

                        // First viewing with a known length: length, destroying flag and start
                        // time are stored on the message and saved through the manager for its
                        // session type.
                        if (videoDuration != -1) {
                            videoLengthSec = (int) (videoDuration / 1000);
                            message.setIntAttribute("msg_video_length", videoLengthSec);
                            message.setBooleanAttribute("message_is_destroying", true);
                            message.setLongAttribute("user_set_show_time_sec", System.currentTimeMillis());

                            int sessionMode = message.getSessionType();
                            if (sessionMode == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                                IMGroupMessageManager.instance().updateMessage(message);
                            } else if (sessionMode == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode() || sessionMode == SessionType.SESSION_TYPE_ANONYMOUS.getSessionTypeCode()) {
                                IMMessageManager.instance().updateMessage(message);
                            } else {
                                Assert.fail("it should not be here" + sessionMode);
                            }
                        }
                    }
                    if (videoDuration > 0) {
                        // An earlier viewing more than half a second ago makes playback jump ahead
                        // by the elapsed time.
                        if (isStarted && remainingDuration > 500) {
                            videoView.seekTo(remainingDuration);
                        }

                        // The countdown is the time left in the video, capped at 10000 ms: a 25000
                        // ms video with 0 elapsed counts 10000; a 6000 ms one with 2000 elapsed
                        // counts 4000.
                        countdownHandler.setRemaining( videoDuration - remainingDuration < baseTime
                                ? (int)videoDuration - remainingDuration : baseTime);
                        setCountdownText(videoDuration - remainingDuration < baseTime
                                ? "" + (int) Math.rint(videoDuration - remainingDuration) : "10");

                        setTimerVisible(true);
                        // Starting posts the first tick at once, which rewrites the text in whole
                        // seconds.
                        countdownHandler.startTimer();
                    }
                }
                break;
        }

        // Returning false leaves the info unconsumed.
        return false;
    }

    public void finishWithResult() {
        // The result is set before finish so the caller receives the message.
        setResultEntity(message);
        releasePlayer();
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        if (handler != null) {
            // Drops a pending effect restart so applyEffect doesn't run after closing.
            handler.removeMessages(5);
        }
        finish();
    }

    private void applyEffect() {
        Effect effect = null;
        String effectJson = message.getStringAttribute("message_video_effect_type", null);
        String effectText = null;
        // The text is read only when an effect type is stored; both are needed to build a view.
        if (effectJson != null) {
            effect = EffectHelper.parseEffect(effectJson);
            effectText = message.getStringAttribute("message_video_effect_text", null);
        }

        if (effect != null && effectText != null) {
            effectView = EffectViewFactory.createEffectImageView(this, effectText,
                    -1, effect, true);
            if (effectView != null) {
                Point winSize = DensityUtil.getScreenSize(this);
                // The layout is fitted from screen size and video size, which are known once
                // rendering has started.
                ViewGroup.LayoutParams params = animatorHolder.computeLayoutParams(
                        winSize.x, winSize.y, videoView.getVideoWidth(), videoView.getVideoHeight());
                animatorHolder.showAnimator(effectView, params);
                effectDuration = effectView.getDuration();
                effectDurationSec = effectDuration / 1000;
            }
        }

        animatorHolder.setHolderVisibility(View.VISIBLE);
        // The holder's current animator is used, which may be one shown earlier even when none was
        // built now.
        effectView = animatorHolder.getAnimator();

        if (effectView != null) {
            effectView.start();
            // Message 5 arrives when the effect ends, and handleMessage restarts it.
            handler.sendEmptyMessageDelayed(5, effectView.getDuration());
        } else {
            effectStarted = true;
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        AppLogger.error(TAG, "onError what:" + what + "  extra:" + extra);

        // The local file is removed so the next attempt downloads it again instead of replaying
        // the same file.
        deleteLocalFile();
        showRetryState();

        hasError = true;
        return false;
    }

    public void onOptionMore(View view) {
        MorePopupWindow popupWindow = new MorePopupWindow(this);
        popupWindow.getOptionView().setText(R.string.save_video);
        // The popup sits at the bottom center over the video, offering only the save option.
        popupWindow.showAtLocation(videoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupWindow.setSecondOptionVisible(false);
        popupWindow.setCancelClickListener(new MediaPlayerDismissClickListener(this, popupWindow));
        popupWindow.setOptionClickListener(new ForwardMediaClickListener(this, popupWindow));
    }

    private void deleteLocalFile() {
        new File(localPath).delete();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        AppLogger.error(TAG, "onPrepared#mPlayState:" + playState);

        // The video starts only if it became ready while still preparing. A pause before that
        // moves the state to 4, and onResume's canResume check takes over (or, if it is not ready
        // by then, moves the state back to 1).
        if (videoView != null && playState == 1) {
            videoView.start();
            playState = 2;
        }
    }

}
