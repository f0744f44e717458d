/*
 * Touch handler for the video preview. A single tap adds text, a left swipe applies the video
 * filter's next entry and a right swipe its previous one, each passed to setFilter.
 */
package unnamed;

import android.content.Context;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class PreviewVideoTouchListener extends SwipeGestureTouchListener {
	final PreviewPictureActivity activity;
	
	public PreviewVideoTouchListener(PreviewPictureActivity a, Context c) {
		super(c);
		activity = a;
	}

	@Override
	public void onSingleTap() {
		PreviewPictureActivity.triggerAddText(activity);
	}

	@Override
	public void onSwipeLeft() {
		activity.setFilter(PreviewPictureActivity.getVideoFilter(activity).next());
	}

	@Override
	public void onSwipeRight() {
		activity.setFilter(PreviewPictureActivity.getVideoFilter(activity).previous());
	}
}
