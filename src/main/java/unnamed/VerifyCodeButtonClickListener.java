package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

/**
 * The code screen's buttons: next checks the typed code, resend asks for a new one.
 */
public class VerifyCodeButtonClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    public VerifyCodeButtonClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ensure_next) {
            VerifyCodeActivity.triggerVerifyCode(activity);
        } else if (v.getId() == R.id.resend_verify_code) {
            VerifyCodeActivity.triggerResendCode(activity);
        }
    }
}
