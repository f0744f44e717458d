/*
 * Closes the reset-password screen by finishing its activity when clicked, with no result or
 * transition of its own.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.login.activity.ResetPasswordActvity;

public class ResetPasswordFinishClickListener implements View.OnClickListener {
    final ResetPasswordActvity activity;

    public ResetPasswordFinishClickListener(ResetPasswordActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
