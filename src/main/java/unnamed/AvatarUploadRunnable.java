/*
 * Runs on the UI thread with the upload reply: it closes the loading dialog, then lets the
 * activity parse the reply together with the avatar path and bitmap.
 */
package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

import org.json.JSONException;

class AvatarUploadRunnable implements Runnable {
	final AvatarUploadResponseListener responseListener;
	final String response;
	
	AvatarUploadRunnable(AvatarUploadResponseListener responseListener, String result) {
		this.responseListener = responseListener;
		response = result;
	}
	
	@Override
	public void run() {
		responseListener.activity.dismissLoadingDialog();
		try {
			AnonymitySettingActivity.handleAvatarUploadResponse(responseListener.activity, response, responseListener.avatarPath, responseListener.bitmap);
		} catch (JSONException e) {
			e.printStackTrace();
			AnonymitySettingActivity.restoreSetting(responseListener.activity);
			AnonymitySettingActivity.showChangeFailure(responseListener.activity, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
