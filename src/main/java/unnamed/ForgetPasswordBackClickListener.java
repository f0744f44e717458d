/*
 * Back control of the forgot-password screen: it closes the screen with the system slide-in-left
 * and slide-out-right animations, so the screen leaves toward the right.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

public class ForgetPasswordBackClickListener implements View.OnClickListener{
    final ForgetPasswordActivity activity;

    public ForgetPasswordBackClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ForgetPasswordActivity.closeWithAnimation(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
