package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;
import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code was right: the new password is chosen with the token the server gave for it.
 */
public class VerifyCodeResetCallback extends VerifyCodeStepCallback {

    public VerifyCodeResetCallback(VerifyCodeActivity activity) {
        super(activity);
    }

    @Override
    void onVerified(JSONObject data) throws JSONException {
        Intent intent = new Intent(activity, ResetPasswordActvity.class);
        intent.putExtra("phone", VerifyCodeActivity.getPhoneNumber(activity));
        intent.putExtra("verify_token", data.getString("verify_token"));
        intent.putExtra("phone_flag", VerifyCodeActivity.getCountryCode(activity));
        activity.startActivity(intent);
        activity.finish();
    }
}
