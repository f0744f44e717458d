package unnamed;

import android.view.View;

/**
 * Click listener that toggles the camera and flash settings.
 */
class VoiceSwitchClickListener implements View.OnClickListener {
    final ChatCameraFragment fragment;

    VoiceSwitchClickListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignore rapid clicks.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // Switching is refused until the camera is ready and while a capture is in progress.
        if (!fragment.isCameraReady() || fragment.shooting) {
            return;
        }

        // Only two pairings change anything: stored value 1 with flash off, or stored value 0 with
        // flash on. Any other pairing just refreshes the icon.
        if (UserPreferences.getCameraIsFront(
                AccountManager.getInstance().getUserKey()) == 1
                && !fragment.isFlashOn()) {
            UserPreferences.setCameraIsFront(AccountManager.getInstance().getUserKey(), 0);
            fragment.setFlashMode("off");
        } else if (UserPreferences.getCameraIsFront(
                AccountManager.getInstance().getUserKey()) == 0 && fragment.isFlashOn()) {
            UserPreferences.setCameraIsFront(AccountManager.getInstance().getUserKey(), 1);
            // A stored flash value of 0 turns the flash on. Any other value turns it off.
            if (UserPreferences.getCameraFlash(AccountManager.getInstance().getUserKey()) == 0) {
                fragment.setFlashMode("on");
            } else {
                fragment.setFlashMode("off");
            }
        }
        fragment.updateFlashIcon();
    }
}
