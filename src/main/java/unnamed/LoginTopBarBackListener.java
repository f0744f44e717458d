/*
 * Back button in the top bar. It hides the keyboard first, then closes the screen 150 ms later
 * through LoginDelayedAnimRunnable.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 隐藏软键盘后 延迟 150 毫秒再继续
 *
 */
public class LoginTopBarBackListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginTopBarBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodUtils.hideSoftInput(LoginActivity.getContext(activity));
        // Posting to the top bar's left layout runs the close on that view's thread once the 150
        // ms delay has passed.
        LoginActivity.getTopBarLeftLayout(activity).postDelayed(new LoginDelayedAnimRunnable(this), 150L);
    }
}
