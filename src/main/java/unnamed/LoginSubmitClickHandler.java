/*
 * Submit click, routed through ThrottledClickListener, that passes the clicked view straight to
 * the activity's login method.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 提交按钮点击监听者
 *
 */
public class LoginSubmitClickHandler extends ThrottledClickListener {
    final LoginActivity activity;

    public LoginSubmitClickHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.login(view);
    }
}
