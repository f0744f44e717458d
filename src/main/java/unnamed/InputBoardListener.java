/*
 * Listener for the camera input board on the preview screen. When the picker hides, it shows the
 * sound button for camera type 0 and refreshes the mode. Edit-finished and back both pass false to
 * the text-input toggle and ignore rapid repeat clicks.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.InputBoardCamera;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class InputBoardListener extends InputBoardCamera.ActionListenerAdapter {
	final PreviewPictureActivity activity;
	
	public InputBoardListener(PreviewPictureActivity a) {
		activity = a;
	}

	@Override
    public void onPickerHidden() {
        AppLogger.debug("PreviewPictureActivity", "onHideBoard");
        // Camera type is read per logged-in username; any other type leaves the button's
        // visibility unchanged.
        if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
        	PreviewPictureActivity.getSoundButton(activity).setVisibility(View.VISIBLE);
        }
        PreviewPictureActivity.triggerModeRefresh(activity);
    }

    @Override
    public void onEditFinished() {
        if (!CommonUtils.isRapidClick()) {
            PreviewPictureActivity.triggerTextInput(activity, false);
        }
    }

    @Override
    public void onBack() {
        if (!CommonUtils.isRapidClick()) {
            PreviewPictureActivity.triggerTextInput(activity, false);
        }
    }
}
