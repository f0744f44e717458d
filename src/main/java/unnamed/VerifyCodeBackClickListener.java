package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

/**
 * The top bar's back button asks before leaving the code screen.
 */
public class VerifyCodeBackClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    public VerifyCodeBackClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VerifyCodeActivity.triggerExitDialog(activity);
    }
}
