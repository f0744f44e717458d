/*
 * Receives recorder events for ChatCameraFragment. It stores the output file path and adds
 * recorded time to the progress bar, ending the recording once the total passes 10000. Audio or
 * video errors become permission prompts followed by a UI reset.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;

import java.io.File;

class CameraRecordCallback implements VideoRecordCallback {
    final ChatCameraFragment camera;

    CameraRecordCallback(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void setVideoPath(File file) {
        camera.videoPath = file.getPath();
    }

    @Override
    public void onRecordProgress(long duration) {
        // Durations accumulate, so recordedDuration must be 0 before a recording starts (refreshUi
        // resets it). For example, ticks of 4000, 4000 and 3000 reach 11000 and end the recording.
        camera.recordedDuration += duration;
        if (camera.recordedDuration <= 10000L) {
            camera.videoProgress.setProgress((int) camera.recordedDuration);
        } else {
            // Later ticks keep arriving past the limit; the rapid-click check and
            // finishRecording's loading flag together keep the finish from running repeatedly.
            if (!CommonUtils.isRapidClick()) {
                camera.finishRecording();
            }
        }
    }

    @Override
    public void onRecordError(VideoRecorder.RecordError errorType) {
        if (errorType == VideoRecorder.RecordError.ERROR_TYPE_AUDIO) {
            camera.showAudioPermissionDialog();
            camera.refreshUi();
        } else if (errorType == VideoRecorder.RecordError.ERROR_TYPE_VIDEO) {
            camera.showPermissionTip(camera.getString(R.string.set_camera_permission_tips));
            camera.refreshUi();
        } else if (errorType == VideoRecorder.RecordError.NORMAL) {

        }
    }

    @Override
    public void onRecordStart() {
        camera.switchTypeView.setEnabled(false);
        camera.videoProgress.setVisibility(View.VISIBLE);
    }
}
