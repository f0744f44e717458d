/*
 * Cancel-button handler for the audio permission dialog. It only dismisses the dialog and keeps
 * the instance, so showAudioPermissionDialog can show it again.
 */
package unnamed;

import android.view.View;

/* package */class CameraPermissionCancelListener implements View.OnClickListener {
    final ChatCameraFragment camera;

    CameraPermissionCancelListener(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void onClick(View v) {
        camera.permissionDialog.dismiss();
    }
}
