package unnamed;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.selravik.camera.ui.FocusLayout;
import com.selravik.video.lib.MediaRecorder;
import com.selravik.video.lib.MediaRecorderParameter;

import java.io.File;

/**
 * The chat camera's base: the camera fragment with its focus frame drawn from the options, a
 * video recorder fed with the preview frames, and the hooks a camera screen fills in.
 */
public abstract class BaseCameraFragment extends CameraFragment<CameraModel, CameraOptions>
        implements MediaRecorder.UpdateListener {
    private VideoRecordCallback recordCallback;
    private MediaRecorder recorder;
    private long lastFrameTime;

    /**
     * Where recorded videos go.
     */
    protected abstract File getSaveDir();

    protected abstract VideoRecordCallback createRecordCallback();

    /**
     * Told when a recording starts (true) and stops (false).
     */
    public void onVideoStateChanged(boolean isRecording) {
    }

    /**
     * Called once the preview shows.
     */
    public void onCaptureStopped() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recordCallback = createRecordCallback();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (config.focusDrawables != null && previewFrameLayout.getFocusIndicator() instanceof FocusLayout) {
            ((FocusLayout) previewFrameLayout.getFocusIndicator()).setFocusDrawables(config.focusDrawables);
        }
    }

    /**
     * Once the preview shows, a recorder for its frame size is ready (the record button finds it
     * through MediaRecorder.getInitedMediaRecorder), telling this fragment of its files.
     */
    @Override
    public void startPreviewDisplay() {
        super.startPreviewDisplay();
        Camera.Size size = cameraModel.getParameters().getPreviewSize();
        MediaRecorderParameter parameter = new MediaRecorderParameter();
        parameter.FrameWidth = size.width;
        parameter.FrameHeight = size.height;
        MediaRecorder.destoryInstance();
        recorder = MediaRecorder.getInstance(44100, parameter, this);
        onCaptureStopped();
    }

    /**
     * Turns to the next camera; true when that is the back camera (the one with the flash).
     */
    public boolean switchToNextCamera() {
        boolean toBack = isFrontCamera();
        switchCamera();
        return toBack;
    }

    /**
     * Whether the picture is shown mirrored (the front camera's).
     */
    public void setMirrorPreview(boolean mirror) {
        config.mirrorPreview = mirror;
    }

    /**
     * The camera screen sends itself no messages.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    public int getMaxZoom() {
        return CameraController.getInstance().getMaxZoom();
    }

    /**
     * Records the preview frames into a video under getSaveDir.
     */
    public void startVideoRecording() {
        recorder.setSaveVideoDir(getSaveDir());
        if (recorder.startRecording()) {
            lastFrameTime = 0;
            recordCallback.onRecordStart();
            onVideoStateChanged(true);
        } else {
            recordCallback.onRecordError(VideoRecorder.RecordError.ERROR_TYPE_VIDEO);
        }
    }

    @Override
    protected void onFrameAvailable(byte[] pixels) {
        super.onFrameAvailable(pixels);
        if (recorder != null && recorder.getVideoRecordState() == MediaRecorder.VideoRecordState.RECORDING) {
            long now = SystemClock.uptimeMillis();
            recorder.processVideoData(pixels, now, null, 0);
            if (lastFrameTime != 0) {
                recordCallback.onRecordProgress(now - lastFrameTime);
            }
            lastFrameTime = now;
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            recorder.stopRecording();
            onVideoStateChanged(false);
        }
    }

    public void saveRecording() {
        if (recorder != null) {
            recorder.finishRecording();
        }
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            MediaRecorder.destoryInstance();
            recorder = null;
        }
        super.onDestroy();
    }

    @Override
    public void updateRecorderFile(File mp4file) {
        recordCallback.setVideoPath(mp4file);
    }

    @Override
    public void updateRestartValue() {
        lastFrameTime = 0;
    }
}
