package unnamed;

import android.content.Context;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

/**
 * Touches on the filter guide: swipes step through video filters when the camera type is 0, and
 * through photo effects otherwise. A swipe or a tap then closes the guide.
 */
public class PreviewGuideTouchListener extends SwipeGestureTouchListener {
	final PreviewPictureActivity activity;
	
	public PreviewGuideTouchListener(PreviewPictureActivity a, Context c) {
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
		PreviewPictureActivity.hideGuide(activity);
	}

	@Override
	public void onSwipeRight() {
		if (HighChatPreferences.getCameraType(AccountManager.getInstance().getUsername()) == 0) {
		    activity.setFilter(PreviewPictureActivity.getVideoFilter(activity).previous());
		} else {
		    PreviewPictureActivity.triggerEffectLoad(activity, PreviewPictureActivity.getPhotoFilter(activity).previous());
		}
		PreviewPictureActivity.hideGuide(activity);
	}

	@Override
	public void onSingleTap() {
		PreviewPictureActivity.hideGuide(activity);
	}
}
