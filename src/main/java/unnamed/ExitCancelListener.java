package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.VerifyCodeActivity;

/**
 * The exit dialog's other button closes the dialog and stays on the code screen.
 */
public class ExitCancelListener implements View.OnClickListener {
    final VerifyCodeActivity activity;

    public ExitCancelListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissConfirmDialog();
    }
}
