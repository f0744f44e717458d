package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

/**
 * The top bar's back button asks before leaving the code screen.
 */
public class ActivityClickListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    public ActivityClickListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VerifyCodeActivity.triggerExitDialog(activity);
    }
}
