/*
 * Handles a tag update reply on the UI thread: it closes the loading dialog and passes the reply
 * to the activity's avatar-upload handler with a null path and bitmap.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

import org.json.JSONException;

class TagUpdateRunnable implements Runnable {
	final TagUpdateResponseListener responseListener;
	final String tag;
	TagUpdateRunnable(TagUpdateResponseListener responseListener, String result) {
		this.responseListener = responseListener;
		tag = result;
	}
	
	@Override
	public void run() {
		responseListener.activity.dismissLoadingDialog();
		try {
			AnonymitySettingActivity.handleAvatarUploadResponse(responseListener.activity, tag,null, null);
		} catch (JSONException e) {
			e.printStackTrace();
			AnonymitySettingActivity.showChangeFailure(responseListener.activity, tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
