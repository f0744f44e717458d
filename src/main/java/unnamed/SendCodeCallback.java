package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

import org.json.JSONObject;

/**
 * A new code was sent: the user is told so.
 */
public class SendCodeCallback extends VerifyCodeStepCallback {

    public SendCodeCallback(VerifyCodeActivity activity) {
        super(activity);
    }

    @Override
    void onVerified(JSONObject data) {
        ToastUtils.showGrayToastRes(VerifyCodeActivity.getContext(activity), R.string.register_verify_code_read);
    }
}
