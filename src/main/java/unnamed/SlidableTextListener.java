/*
 * Slide listener for the preview's text field. A tap adds text, and a fling only logs. A left
 * slide loads the photo filter's next effect and a right slide its previous one, each passed to
 * triggerEffectLoad.
 */
package unnamed;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;
import com.selravik.wheetalk.widget.SlidableEditText;

public class SlidableTextListener implements SlidableEditText.OnSlideListener {
	final PreviewPictureActivity activity;
	
	public SlidableTextListener(PreviewPictureActivity a) {
		activity = a;
	}

	@Override
	public void onTap(SlidableEditText slidableButton) {
		PreviewPictureActivity.triggerAddText(activity);
	}
	
	@Override
	public void onFlingMove(SlidableEditText slidableButton) {
		AppLogger.debug("PreviewPictureActivity","flingMove");
	}

	@Override
	public void onSlideLeft(SlidableEditText slidableButton) {
		PreviewPictureActivity.triggerEffectLoad(activity, PreviewPictureActivity.getPhotoFilter(activity).next());
	}

	@Override
	public void onSlideRight(SlidableEditText slidableButton) {
		PreviewPictureActivity.triggerEffectLoad(activity, PreviewPictureActivity.getPhotoFilter(activity).previous());
	}
}
