package unnamed;

import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class PreviewDoodleListener extends DoodleBaseListener {
	final PreviewPictureActivity activity;

    public PreviewDoodleListener(PreviewPictureActivity a) {
	  activity = a;
	}
	
	/**
	 * When a stroke starts, the stored paint color index is passed on to the doodle view.
	 */
	@Override
	public void onTouchStart() {
		super.onTouchStart();
		int index = DoodlePrefs.getPaintColorIndex();
        PreviewPictureActivity.getDoodleView(activity).setMagicColor(index);
	}

    @Override
    public void onTouchEnd() {
    	super.onTouchEnd();
        // The follow-up check touches a view, so it is posted with runOnUiThread.
        activity.runOnUiThread(new DoodleVisibilityTask(this));
    }
}
