/*
 * Volley success callback for the avatar upload. It keeps the activity, the local avatar path and
 * the bitmap so that AvatarUploadRunnable can use them with the server reply on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class AvatarUploadResponseListener implements Response.Listener {
	final AnonymitySettingActivity activity;
	final String avatarPath;
	final Bitmap bitmap;

	public AvatarUploadResponseListener(AnonymitySettingActivity activity, String avatarPath, Bitmap bm) {
		this.activity = activity;
		this.avatarPath = avatarPath;
		this.bitmap = bm;
	}

	@Override
	public void onResponse(Object response) {
		// The raw Listener hands over an Object, which is cast to String, so the request must
		// deliver a string body.
		this.dispatchResult((String) response);
	}

	public void dispatchResult(String result) {
		activity.runOnUiThread(new AvatarUploadRunnable(this, result));
	}
}
