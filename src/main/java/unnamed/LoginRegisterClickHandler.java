/*
 * Throttled click that points the shared Intent at the registration screen and starts it with the
 * platform fade-in and fade-out transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

/**
 * 注册页面按钮点击 监听者类
 *
 */
public class LoginRegisterClickHandler extends ThrottledClickListener {
    final LoginActivity activity;
    final Intent intent;

    public LoginRegisterClickHandler(LoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View view) {
        // Extras already on the Intent are kept; only the target class changes.
        intent.setClass(LoginActivity.getContext(activity), RegisterActivity.class);
        LoginActivity.startActivityAnimated(activity, intent, android.R.anim.fade_in,
                android.R.anim.fade_out, false);
    }
}
