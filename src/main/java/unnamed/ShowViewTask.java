/*
 * Runnable that makes the preview activity's button layout visible when run.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class ShowViewTask implements Runnable {
	final PreviewPictureActivity activity;
	
	public ShowViewTask(PreviewPictureActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		PreviewPictureActivity.getButtonLayout(activity).setVisibility(View.VISIBLE);
	}
}
