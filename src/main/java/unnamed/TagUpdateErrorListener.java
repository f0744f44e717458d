/*
 * Volley error callback for a tag update: it discards the error and posts TagUpdateErrorRunnable
 * to the UI thread, which closes the loading dialog and shows a failure.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

public class TagUpdateErrorListener implements Response.ErrorListener {
	final AnonymitySettingActivity activity;

	public TagUpdateErrorListener(final AnonymitySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.runOnUiThread(new TagUpdateErrorRunnable(this));
	}
}
