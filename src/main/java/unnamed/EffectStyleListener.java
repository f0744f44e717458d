package unnamed;

import android.content.Context;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

/**
 * Swipes step through video filters when the camera type is 0, and through photo effects
 * otherwise. Each swipe then refreshes the view state; a tap runs a third state update.
 */
public class EffectStyleListener extends GestureTouchListener2 {
	final PreviewPictureActivity activity;
	
	public EffectStyleListener(PreviewPictureActivity a, Context c) {
		super(c);
		activity = a;
	}

	@Override
	public void onSwipeLeft() {
		if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
		    activity.setFilter(PreviewPictureActivity.getVideoFilter(activity).next());
		} else {
		    PreviewPictureActivity.triggerEffectLoad(activity, PreviewPictureActivity.getPhotoFilter(activity).next());
		}
		// Left and right call different view-state updates, so keep each paired with its
		// direction.
		PreviewPictureActivity.updateViewState(activity);
	}

	@Override
	public void onSwipeRight() {
		if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
		    activity.setFilter(PreviewPictureActivity.getVideoFilter(activity).previous());
		} else {
		    PreviewPictureActivity.triggerEffectLoad(activity, PreviewPictureActivity.getPhotoFilter(activity).previous());
		}
		PreviewPictureActivity.updateViewStateAlt(activity);
	}

	@Override
	public void onSingleTap() {
		PreviewPictureActivity.updateViewStateThird(activity);
	}
}
