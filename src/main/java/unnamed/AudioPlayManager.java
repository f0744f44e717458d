/*
 * Process-wide singleton that plays one voice clip at a time through a single lazily created
 * AudioPlayer, choosing speaker or earpiece routing and the matching stream type. init must run
 * first to supply the context. Each play path then calls initHelpers to build the proximity, route
 * and focus helpers before startPlayback starts the player and the visualizer. Player events
 * return through the prepared, completion and error listener classes, which use the
 * package-visible fields directly. Visualizer on/off requests are posted as messages 1 and 2 to a
 * VisualizerHandler. stop and errors end in clearState, and release tears everything down.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayManager implements MessageCallback {
    static final String TAG = AudioPlayManager.class.getSimpleName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AudioPlayManager instance;

    Context context;

    private AudioPlayer player;
    VisualizerHelper visualizer;
    ProximitySensorHelper proximitySensor;
    AudioFocusHelper focusHelper;
    private Equalizer equalizer;
    PowerManager.WakeLock wakeLock;
    private AudioRouteHelper routeHelper;

    List<AudioPlayListener> listeners;

    private String audioFile;
    AudioPlayView playView;
    Handler handler;

    private long msgId;
    private long playingMsgId;

    boolean active;

    private AudioPlayManager() {

    }

    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must init the manager before using it.
     */
    public void init(Context ctx) {
        context = ctx;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The proximity wake lock turns the screen off while the sensor is covered. release frees
        // it only when held.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);

        initHelpers(context);
    }

    public void setPlayView(AudioPlayView playView) {
        this.playView = playView;
        if (this.playView != null) {
            this.playView.updateState(AudioPlayView.PlayState.PLAYING);
            // The view's visualizer starts only if audio is actually playing, but the state is set
            // to PLAYING either way.
            if (getInstance().isPlayerPlaying()) {
                this.playView.startVisualizer();
            }
        }
        AppLogger.error(TAG, "audioPlayView####mAudioPlayView: //  " + playView + "####" + this.playView);
    }

    public boolean isActive() {
        return active;
    }

    private boolean applyRoute(Context context, boolean isSpeakerMode) {
        return SpeakerModeUtils.setSpeakerMode(context, isSpeakerMode);
    }

    public boolean isSpeakerMode(Context context) {
        // Replaced by the application context unless it already is one.
        context = (!(context instanceof ApplicationContext) ? context.getApplicationContext() : context);

        boolean speakerPhoneOn = SpeakerModeUtils.isSpeakerMode(context);
        AppLogger.debug(TAG, "isSpeakerMode: " + speakerPhoneOn);
        return speakerPhoneOn;
    }

    public void resumeOnEarpiece() {
        // The resume and playOn methods store the speaker preference first, then reroute and
        // restart the current file from the beginning. The resume forms do nothing when no file is
        // set, as after clearState.
        applyRoute(context, false);
        switchToEarpiece(true);
    }

    public void playOnEarpiece(String dataPath) {
        applyRoute(context, false);
        audioFile = dataPath;
        initHelpers(context);
        switchToEarpiece(true);
    }

    private void switchToEarpiece(boolean reload) {
        AppLogger.debug(TAG, "switchToEarpiece replay: " + reload + ",audioFile: " + audioFile);
        if (audioFile != null) {
            initHelpers(context);

            routeHelper.switchToEarpiece();
            // reload stops the current player so the file restarts from the start. Lollipop and
            // later play on the voice-call stream; older versions go through play, which picks
            // route and stream again from the stored speaker mode.
            if (reload) {
                if (player != null) {
                    player.stop();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startPlayback(audioFile, AudioManager.STREAM_VOICE_CALL);
                } else {
                    play(audioFile);
                }
            }
        }
    }

    public void resumeOnSpeaker() {
        applyRoute(context, true);
        switchToSpeaker(true);
    }

    public void playOnSpeaker(String dataPath) {
        applyRoute(context, true);
        audioFile = dataPath;
        initHelpers(context);
        switchToSpeaker(true);
    }

    private void switchToSpeaker(boolean reload) {
        AppLogger.debug(TAG, "switchToSpeaker replay: " + reload + ",audioFile: " + audioFile);
        if (audioFile != null) {
            initHelpers(context);
            routeHelper.switchToSpeaker();
            if (reload) {
                if (player != null) {
                    player.stop();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Speaker routing always uses the music stream.
                    startPlayback(audioFile, AudioManager.STREAM_MUSIC);
                } else {
                    play(audioFile);
                }
            }
        }
    }

    public void play(String dataPath) {
        if (handler == null) {
            ensureHandler();
        }
        // Cancels a delayed clear posted by a recent clearState so it cannot fire after this new
        // playback has begun.
        handler.removeCallbacks(clearRunnable);
        // 1. determine build-in speaker's mode
        // 2. switch audio output
        // 3. start playing
        initHelpers(context);
        // For example, with speaker mode off on Lollipop or later the clip plays on the earpiece
        // with STREAM_VOICE_CALL; on older versions the earpiece route still uses STREAM_MUSIC.
        if (isSpeakerMode(context)) {
            routeHelper.switchToSpeaker();
            startPlayback(dataPath, AudioManager.STREAM_MUSIC);
        } else {
            routeHelper.switchToEarpiece();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startPlayback(dataPath, AudioManager.STREAM_VOICE_CALL);
            } else {
                startPlayback(dataPath, AudioManager.STREAM_MUSIC);
            }
        }
    }

    private void startPlayback(String dataPath, int streamType) {
        if (handler == null) {
            ensureHandler();
        }
        handler.removeCallbacks(clearRunnable);

        audioFile = dataPath;

        ensureHandler();
        // The player and its three listeners are created once and reused for every clip until
        // release.
        if (player == null) {
            player = new AudioPlayer();
            player.setListeners(new PlayerPreparedListener(this), new PlayerCompletionListener(this),
                    new PlayerErrorListener(this));
        }
        AppLogger.debug(TAG, "playData: " + dataPath + ", streamType: " + streamType);
        player.play(dataPath, streamType);

        // The visualizer is then bound to the player's audio session and enabled, and any attached
        // view is switched to playing.
        setupVisualizer();
        if (null != playView) {
            playView.startVisualizer();
            playView.updateState(AudioPlayView.PlayState.PLAYING);
        }
    }

    final void ensureHandler() {
        if (handler == null) {
            // The Handler binds to the Looper of the thread that first calls this, so that thread
            // must have a Looper, normally the main thread.
            handler = new VisualizerHandler(this);
        }
    }

    private void releaseHandler() {
        if (handler != null) {
            // Drops every pending message and runnable, including a queued clear and visualizer
            // toggles.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Each helper is built only when null, so repeated calls cost little. The focus helper gets no
     * callback, so focus changes are not acted on.
     */
    private void initHelpers(Context context) {
        if (proximitySensor == null) {
            proximitySensor = new ProximitySensorHelper(context, new ProximitySensorCallback(this));
        }

        if (routeHelper == null) {
            routeHelper = new AudioRouteHelper(context);
        }

        if (focusHelper == null) {
            focusHelper = new AudioFocusHelper(context, null);
        }
    }

    public boolean isPlayerPlaying() {
        return (player != null && player.isPlaying());
    }

    /**
     * Stop player and clear status.
     */
    public void stop() {
        AppLogger.debug(TAG, "stop");
        if (null != player) {
            player.stop();
        }

        clearState();
    }

    /**
     * Runs 500 ms after clearState; play and startPlayback cancel it when a new clip starts within
     * that window.
     */
    private Runnable clearRunnable = new ClearStateRunnable(this);

    final void clearState() {
        AppLogger.debug(TAG, "clearSetups");
        if (handler == null) {
            ensureHandler();
        }
        handler.postDelayed(clearRunnable, 500);
        if (proximitySensor != null) {
            proximitySensor.unregister();
        }

        if (routeHelper != null) {
            routeHelper.switchToSpeaker();
        }

        // With no file set, the switch and resume methods do nothing until the next play.
        audioFile = null;

        if (visualizer != null) {
            disableVisualizer();
        }
        if (playView != null) {
            playView.disableVisualizer();
            playView.resetState();
            playView = null;
        }

        // Only msgId is reset to -1; playingMsgId keeps the last id passed to setMsgId.
        msgId = -1;
    }

    public void release() {
        AppLogger.debug(TAG, "release");
        // stop posts a delayed clear, and releaseHandler then removes it along with any visualizer
        // messages. That is why the visualizer is released directly afterwards.
        stop();
        releaseHandler();

        releaseVisualizer();

        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }

        if (focusHelper != null) {
            focusHelper.abandonFocus();
            focusHelper = null;
        }

        // The wake lock is released and dropped only when held; otherwise the reference is kept.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        if (null != proximitySensor) {
            proximitySensor.unregister();
            proximitySensor = null;
        }

        if (routeHelper != null) {
            // Output goes back to the speaker in normal mode before the route helper is dropped.
            routeHelper.switchToSpeaker();
            routeHelper = null;
        }

        clearListeners();
    }

    private void enableVisualizer() {
        if (handler != null) {
            // A pending disable is removed first so that an older off message cannot undo this
            // enable.
            handler.removeMessages(2);
            handler.sendEmptyMessage(1);
        }
    }

    private void disableVisualizer() {
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 0);
        }
    }

    private void releaseVisualizer() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }

        if (equalizer != null) {
            equalizer.setEnabled(false);
            equalizer.release();
            equalizer = null;
        }
    }

    private void setupVisualizer() {
        if (player != null) {
            if (visualizer == null) {
                // Built once per player. Player and visualizer are both cleared in release, so the
                // session id stays in step with the player.
                visualizer = new VisualizerHelper(player.getAudioSessionId());
                final int[] captureRange = VisualizerHelper.getCaptureSizeRange();
                // Uses the second entry of the capture size range.
                visualizer.setCaptureSize(captureRange[1]);
                visualizer.setCaptureListener(new VisualizerCaptureCallback(this));
            }
            enableVisualizer();
        }
    }

    public void addListener(AudioPlayListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // A listener already in the list, judged by equals, is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AudioPlayListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public AudioPlayView getPlayView() {
        return playView;
    }

    @Override
    public void handleMessage(Message message) {
    }

    public interface AudioPlayListener {
        void onPlayFinished();

        void onPlayFailed();
    }

    public void setMsgId(long msgId) {
        AppLogger.debug(TAG, "setMsgID" + msgId);
        if (playView != null) {
            playView.setTag(msgId);
        }
        // Both ids are set, but clearState later resets only msgId.
        this.msgId = msgId;
        this.playingMsgId = msgId;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getPlayingMsgId() {
        return playingMsgId;
    }
}
