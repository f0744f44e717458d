/*
 * Cancel button of the new-password screen. A click finishes SetNewPasswordActivity at once and
 * sends nothing.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SetNewPasswordActivity;

public class SetNewPasswordCancelListener implements View.OnClickListener {
    final SetNewPasswordActivity activity;

    public SetNewPasswordCancelListener(final SetNewPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
