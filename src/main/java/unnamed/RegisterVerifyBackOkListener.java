package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterVerifyBackOkListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterVerifyBackOkListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity.dismissConfirmDialog(activity);
        // The question is closed first, then the screen finishes with fade animations.
        RegisterActivity.finishWithAnimation(activity,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
