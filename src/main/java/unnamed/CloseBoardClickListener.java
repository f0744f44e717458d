/*
 * Click handler on the preview picture screen that passes false to the activity's text-input
 * toggle.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class CloseBoardClickListener implements View.OnClickListener {
	final PreviewPictureActivity activity;
	
	public CloseBoardClickListener(PreviewPictureActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View p) {
		// isRapidClick drops clicks that follow too closely on an earlier one, so a burst of taps
		// runs the toggle once.
		if (!CommonUtils.isRapidClick()) {
            PreviewPictureActivity.triggerTextInput(activity, false);
        }
	}
}
