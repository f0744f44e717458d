/*
 * Volley error callback for the avatar upload: it ignores the error details and moves to the UI
 * thread, where ClearAvatarRunnable shows a failure and clears the disk avatar.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class AvatarUploadErrorListener implements Response.ErrorListener {
	final AnonymitySettingActivity activity;
	public AvatarUploadErrorListener(final AnonymitySettingActivity activity) { this.activity = activity;}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.runOnUiThread(new ClearAvatarRunnable(this));
	}
}
