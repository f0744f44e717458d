package unnamed;

import android.view.View;

/**
 * Click listener that toggles the camera and flash settings.
 */
class CameraSwitchClickListener implements View.OnClickListener {
    final ChatCameraFragment fragment;

    CameraSwitchClickListener(ChatCameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignore rapid clicks.
        if (CommonUtils.isRapidClick()) {
            return;
        }
        // Switching is refused until the camera is ready and while a capture is in progress.
        if (!fragment.isPreviewReady() || fragment.shooting) {
            return;
        }

        // The camera turns to the next one. Stored value 1 (back) that turned to the front camera
        // stores 0 with the flash off; stored value 0 that turned to the back camera stores 1.
        if (HighChatPreferences.getCameraIsFront(
                AccountManager.getInstance().getUsername()) == 1
                && !fragment.switchToNextCamera()) {
            HighChatPreferences.setCameraIsFront(AccountManager.getInstance().getUsername(), 0);
            fragment.setFlashMode("off");
        } else if (HighChatPreferences.getCameraIsFront(
                AccountManager.getInstance().getUsername()) == 0 && fragment.switchToNextCamera()) {
            HighChatPreferences.setCameraIsFront(AccountManager.getInstance().getUsername(), 1);
            // A stored flash value of 0 turns the flash on. Any other value turns it off.
            if (HighChatPreferences.getCameraFlash(AccountManager.getInstance().getUsername()) == 0) {
                fragment.setFlashMode("on");
            } else {
                fragment.setFlashMode("off");
            }
        }
        fragment.updateFlashState();
    }
}
