package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

public class LoginPhoneHintCancelListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginPhoneHintCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Order: the phone hint is turned off first, then the question closes.
        LoginActivity.setPhoneHintEnabled(activity, false);
        LoginActivity.dismissAlert(activity);
    }
}
