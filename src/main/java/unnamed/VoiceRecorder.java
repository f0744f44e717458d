package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message with the microphone and shows a small popup with the recording hint
 * over the screen while the record button is held.
 */
public class VoiceRecorder {
    private static final String TAG = VoiceRecorder.class.getSimpleName();

    private final View anchor;
    private final PopupWindow popup;
    private final TextView hintView;
    private RecordListener listener;
    private MediaRecorder recorder;
    private String path;
    private long startTime;
    private boolean recorded;

    public VoiceRecorder(Context context, View anchor) {
        this.anchor = anchor;
        hintView = new TextView(context);
        int padding = DensityUtil.dip2px(context, 24);
        hintView.setPadding(padding, padding, padding, padding);
        hintView.setBackgroundColor(0xCC000000);
        hintView.setGravity(Gravity.CENTER);
        popup = new PopupWindow(hintView, -2, -2);
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void showTip(String text) {
        showCancelTip(text, false);
    }

    /**
     * Shows the popup with the given text, in red when it warns (release to cancel, too short).
     */
    public void showCancelTip(String text, boolean warning) {
        hintView.setText(text);
        hintView.setTextColor(warning ? Color.RED : Color.WHITE);
        if (!popup.isShowing() && anchor.getWindowToken() != null) {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public boolean hasRecorded() {
        return recorded;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        recorded = false;
        path = AudioDirectory.newRecordingPath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
        } catch (IOException | IllegalStateException e) {
            release();
            if (listener != null) {
                listener.onRecordError(e.getMessage());
            }
            return;
        }
        try {
            recorder.start();
        } catch (RuntimeException e) {
            // start fails when the microphone is refused or taken.
            release();
            if (listener != null) {
                listener.onPermissionFailed(e.getMessage());
            }
            return;
        }
        startTime = System.currentTimeMillis();
    }

    /**
     * Stops and keeps the recording, then hands it to the listener with its length in ms.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        int duration = (int) (System.currentTimeMillis() - startTime);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            AppLogger.logException(TAG, e);
        }
        release();
        recorded = true;
        if (listener != null) {
            listener.onRecordFinished(path, FileUtils.computeFileMd5(path), duration);
        }
    }

    /**
     * Stops and throws the recording away.
     */
    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            AppLogger.logException(TAG, e);
        }
        release();
        new File(path).delete();
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
