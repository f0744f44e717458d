package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

/**
 * The exit dialog's confirm button closes the dialog and leaves the code screen.
 */
public class ExitConfirmListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    public ExitConfirmListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissConfirmDialog();
        activity.finish();
    }
}
