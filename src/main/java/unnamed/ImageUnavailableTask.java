/*
 * Runnable that shows a gray toast saying the image is not available, then finishes the preview
 * activity.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class ImageUnavailableTask implements Runnable {
	final PreviewPictureActivity activity;
	
	public ImageUnavailableTask(PreviewPictureActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		ToastUtils.showGrayToastRes(activity, R.string.image_not_available);
		activity.finish();
	}
}
