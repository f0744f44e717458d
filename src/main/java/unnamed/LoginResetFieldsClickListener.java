package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

public class LoginResetFieldsClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginResetFieldsClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Order: the phone hint is turned off first, then triggerInheritedSwitch runs.
        LoginActivity.setPhoneHintEnabled(activity, false);
        LoginActivity.dismissAlert(activity);
    }
}
