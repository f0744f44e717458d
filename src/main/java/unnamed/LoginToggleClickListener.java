/*
 * Switches the login activity between its login modes on each click of the tab button. The
 * switching logic is in toggleLoginMode.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 选项卡切换按钮 点击监听者类
 */
public class LoginToggleClickListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginToggleClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.toggleLoginMode(activity);
    }
}
