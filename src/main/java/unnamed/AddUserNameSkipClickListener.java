package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

/**
 * Skip button handler. It only delegates to callBaseResetSecond on the activity.
 */
public class AddUserNameSkipClickListener implements View.OnClickListener {
    final AddUserNameActivity activity;

    public AddUserNameSkipClickListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        AddUserNameActivity.dismissConfirmDialog(activity);
    }
}
