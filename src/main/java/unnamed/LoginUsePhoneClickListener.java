package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

public class LoginUsePhoneClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginUsePhoneClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // In this order: close the question, switch the login mode, then copy the user name over.
        LoginActivity.closeAlert(activity);
        LoginActivity.toggleLoginMode(activity);
        LoginActivity.copyUserName(activity);
    }
}
