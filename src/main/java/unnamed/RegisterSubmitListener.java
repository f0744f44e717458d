/*
 * Handles the send-code action on the register screen. It checks the network and the password,
 * locks the phone field and starts the countdown. It then shows loading and asks AccountManager to
 * send a verify code. The reply goes to the activity's send-code callback.
 */
package unnamed;

import android.text.TextUtils;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;
import com.selravik.wheetalk.widget.VerifyMessageView;

import java.util.HashMap;
import java.util.Map;

public class RegisterSubmitListener implements VerifyMessageView.OnSubmitListener {

    final RegisterActivity activity;

    public RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubmit() {
        // With no network, only a red toast is shown; no countdown starts and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(RegisterActivity.getContext(activity))) {
            ToastUtils.showRedToastRes(RegisterActivity.getContext(activity),
                    R.string.current_network_enable);
        } else {
            String password = RegisterActivity.getPasswordEditText(activity).getText().toString();
            // An empty password also stops here with a toast, before any UI state changes.
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showRedToastRes(RegisterActivity.getContext(activity),
                        R.string.user_password_cannot_empty);
            } else {
                // The countdown and the locked phone field come before the request.
                // RegisterCountdownFinishListener enables the phone field again when the countdown
                // ends.
                RegisterActivity.getMessageVerifyView(activity).startCountdown();
                RegisterActivity.getPhoneEditText(activity).setEnable(false);
                RegisterActivity.showLoading(activity);

                // The header map is sent empty. The params carry the password, the fixed type
                // "register", the phone number and its country code.
                Map<String, String> header = new HashMap<String, String>();
                Map<String, String> params = new HashMap<String, String>();
                params.put("password", password);
                params.put("type", "register");
                String phone = RegisterActivity.getPhoneEditText(activity).getText().toString();
                // phone_flag is the country code text from the phone field, sent beside the bare
                // number in "phone".
                params.put("phone_flag",
                        RegisterActivity.getPhoneEditText(activity)
                                .getCountryCodeText().toString());
                params.put("phone", phone);

                AccountManager.getInstance().sendCommonVerifyCode(header, params,
                        RegisterActivity.getSendCodeCallback(activity));
            }
        }
    }
}
