package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterBackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterBackClickListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity.dismissConfirmDialog(activity);
        // Fade animations are applied after callBaseReset.
        RegisterActivity.finishWithAnimation(activity,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
