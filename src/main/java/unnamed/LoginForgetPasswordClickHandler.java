/*
 * Throttled click that points the reused Intent at the forget-password screen and starts it with a
 * slide transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;
import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 忘记密码按钮点击 监听者类
 *
 */
public class LoginForgetPasswordClickHandler extends ThrottledClickListener {
    final LoginActivity activity;
    final Intent intent;

    public LoginForgetPasswordClickHandler(LoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View view) {
        // Only the target class changes, so extras set earlier stay on the Intent.
        intent.setClass(LoginActivity.getContext(activity), ForgetPasswordActivity.class);
        // The new screen slides in from the right while the login screen slides out to the left.
        LoginActivity.startActivityAnimated(activity, intent, R.anim.slide_in_right,
                R.anim.slide_out_left, false);
    }
}
