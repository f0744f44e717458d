/*
 * Back button on the register screen's top bar. While the message-verify view is shown, it asks
 * for confirmation. Otherwise it hides the soft keyboard and posts RegisterFadeRunnable on the top
 * bar's left layout to run 150 ms later.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterTopBarBackListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterTopBarBackListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View c) {
        if (RegisterActivity.getMessageVerifyView(activity).isShown()) {
            RegisterActivity.showVerifyBackConfirm(activity);
        } else {
            InputMethodUtils.hideSoftInput(RegisterActivity.getContext(activity));
            RegisterActivity.getTopBarLeftLayout(activity)
                    .postDelayed(new RegisterFadeRunnable(this), 150L);
        }
    }

}
