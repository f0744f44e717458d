/*
 * Handles the reply to the resend request and posts it to the UI thread. Parsed JSON goes to
 * ChangePhoneVerifySuccessTask and the raw error body goes to ChangePhoneVerifyErrorTask; neither
 * path uses the status code.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONObject;

/**
 * 重发提交手机号码返回监听
 */

public class ChangePhoneVerifyResponseListener implements JsonCallback {
    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifyResponseListener(ChangePhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int aStatusCode, final JSONObject aResult) {
        this.activity.runOnUiThread(new ChangePhoneVerifySuccessTask(this, aResult));
    }

    @Override
    public void onFailure(int aStatusCode, final String aResult) {
        this.activity.runOnUiThread(new ChangePhoneVerifyErrorTask(this, aResult));
    }
}
