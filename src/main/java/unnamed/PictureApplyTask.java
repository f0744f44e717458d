/*
 * UI-thread step after a picture loads. It sets the bitmap as the doodle view's background, merges
 * the existing doodles onto it, then shows the tools and mode icons.
 */
package unnamed;

import android.graphics.Bitmap;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

class PictureApplyTask implements Runnable {
	final PreviewBitmapListener owner;
	final Bitmap bitmap;
	
	PictureApplyTask(PreviewBitmapListener l, Bitmap b) {
		owner = l;
		bitmap = b;
	}

	@Override
	public void run() {
		PreviewPictureActivity.getDoodleView(owner.activity).setBackgroundBitmap(bitmap);
		PreviewPictureActivity.getDoodleView(owner.activity).mergeDoodles();
		owner.activity.setToolsVisible(true);
		PreviewPictureActivity.triggerModeIcons(owner.activity, true);
	}
}
