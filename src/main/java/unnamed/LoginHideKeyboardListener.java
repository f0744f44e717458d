/*
 * Hides the soft keyboard whenever its view is clicked, using the login activity as the context.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

public class LoginHideKeyboardListener implements View.OnClickListener {
    final LoginActivity activity;

    public LoginHideKeyboardListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        InputMethodUtils.hideSoftInput(LoginActivity.getContext(activity));
    }
}
