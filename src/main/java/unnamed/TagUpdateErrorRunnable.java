package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

class TagUpdateErrorRunnable implements Runnable {
	final TagUpdateErrorListener listener;
	TagUpdateErrorRunnable(TagUpdateErrorListener listener) { this.listener = listener;}
	
	/**
	 * The progress dialog closes before the failure shows; no error text is passed.
	 */
	@Override
	public void run() {
		listener.activity.dismissLoadingDialog();
		AnonymitySettingActivity.showChangeFailure(listener.activity, (String) null);
	}
}
