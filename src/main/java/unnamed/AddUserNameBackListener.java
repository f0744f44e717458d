package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameBackListener extends ThrottledClickListener {
    final AddUserNameActivity activity;

    public AddUserNameBackListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onThrottledClick(View v) {
        // Same action as AddUserNameRetryListener, since both call callSubmit.
        AddUserNameActivity.submitRegistration(activity);
    }
}
