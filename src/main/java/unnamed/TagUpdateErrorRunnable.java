package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

class TagUpdateErrorRunnable implements Runnable {
	final TagUpdateErrorListener listener;
	TagUpdateErrorRunnable(TagUpdateErrorListener listener) { this.listener = listener;}
	
	/**
	 * Tag state is reset before the failure shows; no error text is passed.
	 */
	@Override
	public void run() {
		AnonymitySettingActivity.resetTagState(listener.activity);
		AnonymitySettingActivity.showChangeFailure(listener.activity, (String) null);
	}
}
