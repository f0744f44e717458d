/*
 * Flash button click handler. It ignores clicks within 200 ms of the previous one, before the
 * preview is ready, or while shooting. Otherwise it flips the per-user flash preference (0 on, 1
 * off), applies the matching flash mode and swaps the icon.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;

class FlashToggleListener implements View.OnClickListener {
    final ChatCameraFragment camera;

    FlashToggleListener(ChatCameraFragment chatCameraFragment) {
        camera = chatCameraFragment;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isRapidClick(200L)) {
            return;
        }
        if (!camera.isPreviewReady()) {
            return;
        }
        AppLogger.debug("ChatCameraFragment", "click shutting butt");
        if (!camera.shooting) {
            if (HighChatPreferences.getCameraFlash(AccountManager.getInstance().getUsername()) == 0) {
                camera.setFlashMode("off");
                HighChatPreferences.setCameraFlash(AccountManager.getInstance().getUsername(), 1);
                camera.flashButton.setImageResource(R.drawable.flash_close);
            } else {
                // Unlike updateFlashState, turning flash on here uses on for any photo mode,
                // without checking the front flag; video type 0 uses torch.
                if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
                    camera.setFlashMode("torch");
                } else {
                    camera.setFlashMode("on");
                }
                HighChatPreferences.setCameraFlash(AccountManager.getInstance().getUsername(), 0);
                camera.flashButton.setImageResource(R.drawable.flash_open);
            }
        }
    }

}
