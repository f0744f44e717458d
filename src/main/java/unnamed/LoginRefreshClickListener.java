package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

public class LoginRefreshClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginRefreshClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Three activity steps run in this order: switch, toggle login mode, then sync phone.
        LoginActivity.closeAlert(activity);
        LoginActivity.toggleLoginMode(activity);
        LoginActivity.copyUserName(activity);
    }
}
