/*
 * Fragment that plays a guide video in one of two modes chosen by the where_from argument. On
 * creation it copies the bundled video to the media directory in the background and sets up the
 * GLVideoView. Playback starts only when both the copy has ended (assetCopied) and the view
 * reports it is ready (videoReady); each event posts message 500 to handleMessage. Mode 2 loops
 * the video and shows a close button, while mode 1 shows a skip button and, when playback stops,
 * marks the fragment finished and reports to analytics. Completion and errors go to an optional
 * PlaybackListener.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.media.video.GLVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaGuideFragment extends BaseFragment implements
        Watcher,
        GLVideoView.IVideoViewNew,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener {

    static final String TAG = MediaGuideFragment.class.getSimpleName();

    GLVideoView videoView;

    private ImageView closeButton;

    private TextView skipButton;

    /**
     * Set from the where_from argument and expected to be 1 or 2; any other value makes
     * setupPlayer call Assert.fail.
     */
    int whereFrom;

    private String videoPath;

    private boolean videoReady;

    /**
     * Written by AssetCopyTask on its background thread and read in handleMessage; it is set
     * whether or not the copy succeeded.
     */
    boolean assetCopied;

    private PlaybackListener playbackListener;

    /**
     * Returned by isOk; set by markFinished when playback stops in mode 1.
     */
    private boolean finished;

    SkipListener skipListener;

    /**
     * Makes PlaybackStopListener send its analytics report at most once.
     */
    boolean watchedEnough;

    public interface PlaybackListener {

        void onCompleted();

        void onError(IMediaPlayer mp, int what, int extra);
    }

    public interface SkipListener {

        void onSkip();
    }

    /**
     * whereFrom should be 1 or 2; initVideo reads it back from the arguments.
     */
    public static MediaGuideFragment newInstance(int whereFrom) {
        MediaGuideFragment fragment = new MediaGuideFragment();
        Bundle args = new Bundle();
        args.putInt("where_from", whereFrom);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setSkipListener(SkipListener skipListener) {
        this.skipListener = skipListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_guide_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initVideo sets whereFrom, which setupPlayer and setupListeners both
        // branch on, and bindViews must run before any of them touch the views.
        bindViews();
        initVideo();
        setupPlayer();
        setupListeners();
    }

    private void bindViews() {
        videoView = (GLVideoView) findViewById(R.id.media_guide_video_player_glv);
        closeButton = (ImageView) findViewById(R.id.media_guide_close_iv);
        skipButton = (TextView) findViewById(R.id.media_guide_skip_tv);
    }

    private void initVideo() {
        videoPath = StoragePaths.getMediaDir() + "guide_media.mp4";
        whereFrom = getArguments().getInt("where_from");
        copyGuideVideo(videoPath);
        // Checked only after the copy has been queued, and it has an effect only in debug builds.
        Assert.assertTrue("where from should not 0", whereFrom != 0);
    }

    private void copyGuideVideo(String videoPath) {
        runInBackground(new AssetCopyTask(this, videoPath));
    }

    private void setupPlayer() {
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoView.setIVideoViewNew(this);
        // Stops any earlier playback before the mode is applied; the video path itself is set
        // later, in handleMessage.
        videoView.stopPlayback();
        videoView.requestFocus();
        if (whereFrom == 2) {
            closeButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
            videoView.setLooping(true);
        } else if (whereFrom == 1) {
            closeButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);
        } else {
            Assert.fail("It should not here!");
        }
    }

    private void setupListeners() {
        videoView.setOnTouchListener(new MediaGuideTouchListener(this));
        closeButton.setOnClickListener(new GuideCloseListener(this));
        skipButton.setOnClickListener(new GuideSkipListener(this));
        if (whereFrom == 1) {
            // Only the mode-1 guide listens for stop events, which mark the fragment finished and
            // record analytics.
            videoView.setOnStopPlayBackListener(new PlaybackStopListener(this));
        }
    }

    final void closeGuide() {
        videoView.stopPlayback();
        getActivity().finish();
    }

    @Override
    public void onResume() {
        // Restarts only a paused video; a video that has not been started yet is left for
        // handleMessage to start.
        if (videoView.isPaused()) {
            videoView.start();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        videoView.start();
    }

    @Override
    public void onGuideReady() {
        // One half of the readiness check in handleMessage; the other half is assetCopied, set by
        // AssetCopyTask.
        videoReady = true;
        messageHandler.sendEmptyMessage(500);
    }

    @Override
    public void onGuideIdle() {

    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        videoView.stopPlayback();
        if (playbackListener != null) {
            playbackListener.onCompleted();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        videoView.stopPlayback();
        if (playbackListener != null) {
            playbackListener.onError(mp, what, extra);
        }
        return false;
    }

    @Override
    public void start(Object... args) {

    }

    public void markFinished() {
        this.finished = true;
    }

    @Override
    public boolean isOk() {
        // True only after markFinished, that is, after playback has stopped in mode 1.
        return this.finished;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // play once both the asset copy and the video view are ready
            case 500:
                // Whichever event arrives second finds both flags true and sets the path. For
                // example, if the copy ends first, its message does nothing, and the message from
                // onGuideReady later starts the video.
                if (assetCopied && videoReady) {
                    videoView.setVideoPath(videoPath);
                }
                break;
        }

    }
}
