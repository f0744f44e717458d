package unnamed;

import android.app.Activity;

import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

import org.json.JSONObject;

/**
 * The number is bound to the account: it is kept and the screen closes with RESULT_OK.
 */
public class BindPhoneCallback extends VerifyCodeStepCallback {

    public BindPhoneCallback(VerifyCodeActivity activity) {
        super(activity);
    }

    @Override
    void onVerified(JSONObject data) {
        AccountManager.getInstance().setPhone(VerifyCodeActivity.getPhoneNumber(activity));
        AccountManager.getInstance().setPhoneFlag(VerifyCodeActivity.getCountryCode(activity));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
