package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameRetryListener extends ThrottledClickListener {
    final AddUserNameActivity activity;

    public AddUserNameRetryListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onThrottledClick(View v) {
        // Same as AddUserNameBackListener. Change both together if the submit behaviour changes.
        AddUserNameActivity.submitRegistration(activity);
    }
}
