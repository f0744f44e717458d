package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;
import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code made a new account's first login token: the sign-up goes on to the user's details.
 */
public class PhoneLoginCallback extends VerifyCodeStepCallback {

    public PhoneLoginCallback(VerifyCodeActivity activity) {
        super(activity);
    }

    @Override
    void onVerified(JSONObject data) throws JSONException {
        Intent intent = new Intent(activity, AddUserMainInfoActivity.class);
        intent.putExtra("initial_login_token", data.getString("initial_login_token"));
        activity.startActivity(intent);
        activity.finish();
    }
}
