/*
 * Posted by onAfterCameraThread once the camera is set up. It clears loading and zoom, then
 * repeats refreshUi's button-visibility, flash and mirroring steps. It leaves shooting,
 * recordedDuration and the mode layout untouched.
 */
package unnamed;

import android.view.View;

class ResetStateRunnable implements Runnable {
    final ChatCameraFragment camera;

    ResetStateRunnable(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void run() {
        // Clearing loading lets the next finishRecording start a new wait thread.
        camera.loading = false;
        camera.zoomLevel = 0;

        if (!camera.hasMultipleCameras()) {
            camera.switchCameraButton.setVisibility(View.GONE);
        }
        if (!camera.isFlashAvailable()) {
            camera.flashButton.setVisibility(View.GONE);
        } else {
            if (HighChatPreferences.getCameraIsFront(AccountManager.getInstance().getUsername()) == 1) {
                camera.flashButton.setVisibility(View.VISIBLE);
            } else {
                camera.flashButton.setVisibility(View.GONE);
            }
        }
        camera.updateFlashState();
        // As in refreshUi, a front flag of 0 mirrors the preview and turns flash off after
        // updateFlashState has run.
        if (HighChatPreferences.getCameraIsFront(AccountManager.getInstance().getUsername()) == 0) {
            camera.setMirrorPreview(true);
            camera.setFlashMode("off");
        } else {
            camera.setMirrorPreview(false);
        }
    }
}
