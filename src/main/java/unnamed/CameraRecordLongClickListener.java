/*
 * Starts video recording on a long press of the capture button. It first checks permission, the
 * stopped flag, camera type 0, available storage and that no shot is already running.
 */
package unnamed;

import android.view.View;

import com.selravik.video.lib.MediaRecorder;
import com.selravik.wheetalk.R;

/**
 * Long click listener for camera and record button.
 */
class CameraRecordLongClickListener implements View.OnLongClickListener {
    final ChatCameraFragment fragment;

    CameraRecordLongClickListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // Tells user to set permissions to use this feature.
        if (fragment.cameraPermissionDenied) {
            fragment.showPermissionTip(
                    fragment.getString(R.string.set_camera_permission_tips));
            return false;
        }
        // While stopped is false, a loading indicator with the camera-opening text is shown and
        // recording does not start.
        if (!fragment.stopped) {
            ChatCameraFragment.showLoading(fragment, fragment.getActivity(), R.string.camera_opening);
            return false;
        }
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) != 0) {
            return false;
        }
        if (StorageUtils.getExternalStorageAvailableSize() <= 10485760L) {
            ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.less_storage_size);
            return false;
        }
        if (fragment.shooting) {
            return false;
        }

        // The switch, flash and close buttons are hidden before recording starts, and shooting is
        // set so taps, album clicks and close clicks are ignored.
        fragment.switchCameraButton.setVisibility(View.GONE);
        fragment.flashButton.setVisibility(View.GONE);
        fragment.closeButton.setVisibility(View.GONE);
        fragment.shooting = true;
        MediaRecorder.getInitedMediaRecorder().setRecorderQuality(24);
        fragment.startVideoRecording();
        // Every path returns false, so the long press is never reported as consumed.
        return false;
    }
}
