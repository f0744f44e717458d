/*
 * Network callback for the CP change request.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

import org.json.JSONObject;

public class ChangeCPResponseCallback implements JsonCallback {

	final com.selravik.wheetalk.app.settings.activity.ChangeCPActivity activity;

	public ChangeCPResponseCallback(com.selravik.wheetalk.app.settings.activity.ChangeCPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, final JSONObject response) {
		// Each outcome is wrapped in a Runnable and posted with runOnUiThread, because both tasks
		// change views and dialogs. The tasks reach the activity through this object's activity
		// field.
		activity.runOnUiThread(new ChangeCPSuccessTask(this, response));
	}

	@Override
	public void onFailure(int statusCode, final String response) {
		activity.runOnUiThread(new ChangeCPErrorTask(this, response));
	}
}
