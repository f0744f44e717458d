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
        if (HighChatPreferences.getCameraIsFront(
                AccountManager.getInstance().getUsername()) == 1
                && !fragment.isFlashOn()) {
            HighChatPreferences.setCameraIsFront(AccountManager.getInstance().getUsername(), 0);
            fragment.setFlashMode("off");
        } else if (HighChatPreferences.getCameraIsFront(
                AccountManager.getInstance().getUsername()) == 0 && fragment.isFlashOn()) {
            HighChatPreferences.setCameraIsFront(AccountManager.getInstance().getUsername(), 1);
            // A stored flash value of 0 turns the flash on. Any other value turns it off.
            if (HighChatPreferences.getCameraFlash(AccountManager.getInstance().getUsername()) == 0) {
                fragment.setFlashMode("on");
            } else {
                fragment.setFlashMode("off");
            }
        }
        fragment.updateFlashIcon();
    }
}
