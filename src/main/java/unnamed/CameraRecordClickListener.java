/*
 * Treats a tap on the capture button as a photo shot. A chain of guards drops the tap unless
 * permission, preview, camera type and storage all allow it, and only then is the picture taken.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;

/**
 * Click listener for camera and record button.
 */
class CameraRecordClickListener implements View.OnClickListener {
    final ChatCameraFragment fragment;

    CameraRecordClickListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignore rapid clicks.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // Tells user to set permissions to use this feature.
        if (fragment.cameraPermissionDenied) {
            fragment.showPermissionTip(
                    fragment.getString(R.string.set_camera_permission_tips));
            return;
        }
        // Discard unavailable operations in certain states.
        if (!fragment.isPreviewReady()) {
            return;
        }
        // Taps act only when the stored camera type for the current user is 1; the long-press
        // listener requires 0 instead.
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) != 1) {
            return;
        }
        if (fragment.shooting) {
            return;
        }
        if (!fragment.isReadyToTakePicture()) {
            return;
        }
        // The comparison is inclusive, so exactly 10485760 (10 × 1024 × 1024) available still
        // counts as too little.
        if (StorageUtils.getExternalStorageAvailableSize() <= 10485760L) {
            ToastUtils.showGrayToastRes(fragment.getActivity(), R.string.less_storage_size);
        } else {
            fragment.takePictureSafe(false);
            // Setting shooting after the shot starts makes later taps, album clicks and close
            // clicks return early, and the type switch is disabled meanwhile.
            fragment.shooting = true;
            fragment.switchTypeView.setEnabled(false);
        }
    }
}
