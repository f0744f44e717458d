package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterSubmitClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterSubmitClickListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        // Submit only delegates to callBaseResetSecond on the activity.
        RegisterActivity.dismissConfirmDialog(activity);
    }
}
