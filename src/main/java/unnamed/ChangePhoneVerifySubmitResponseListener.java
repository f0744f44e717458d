/*
 * Receives the reply to submitting the verification code and posts it to the UI thread. Parsed
 * JSON goes to the submit success task and the raw body text goes to the submit error task; the
 * status code is ignored.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneVerifyActivity;

import org.json.JSONObject;

/**
 * 请求提交验证码返回监听
 */

public class ChangePhoneVerifySubmitResponseListener implements JsonCallback {
    final ChangePhoneVerifyActivity activity;

    public ChangePhoneVerifySubmitResponseListener(ChangePhoneVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int aStatusCode, final JSONObject aResult) {
        this.activity.runOnUiThread(new ChangePhoneVerifySubmitSuccessTask(this, aResult));
    }

    @Override
    public void onFailure(int aStatusCode, final String aResult) {
        this.activity.runOnUiThread(new ChangePhoneVerifySubmitErrorTask(this, aResult));
    }
}
