/*
 * Cancel choice of the verify-back confirmation. It only dismisses the confirm dialog, so the
 * register screen stays open.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterVerifyBackCancelListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterVerifyBackCancelListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity.dismissConfirmDialog(activity);
    }
}
