/*
 * Network callback for the send-SMS-code request on the verify screen. Each outcome is posted with
 * runOnUiThread: success to VerifySuccessTask and failure to VerifyErrorTask, since both change
 * views.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.VerifyPhoneActivity;

import org.json.JSONObject;

public class VerifyPhoneSendCodeCallback implements JsonCallback {

	final VerifyPhoneActivity activity;

	public VerifyPhoneSendCodeCallback(VerifyPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, final JSONObject response) {
		activity.runOnUiThread(new VerifySuccessTask(this, response));
	}

	@Override
	public void onFailure(int statusCode, final String response) {
		activity.runOnUiThread(new VerifyErrorTask(this, response));
	}
}
