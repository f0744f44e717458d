/*
 * Volley success callback for a tag update: dispatchResult casts the reply to String and hands it
 * to TagUpdateRunnable on the UI thread.
 */
package unnamed;

import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class TagUpdateResponseListener implements Response.Listener {
	final AnonymitySettingActivity activity;

	public TagUpdateResponseListener(final AnonymitySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		this.dispatchResult((String)response);
	}
	
	public void dispatchResult(String result) {
		activity.runOnUiThread(new TagUpdateRunnable(this, result));
	}
}
