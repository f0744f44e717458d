package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameDoneClickListener extends ThrottledClickListener {
    final AddUserNameActivity activity;

    public AddUserNameDoneClickListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onThrottledClick(View v) {
        // Same as AddUserNameTopBarSubmitListener. Change both together if the submit behaviour changes.
        AddUserNameActivity.submitRegistration(activity);
    }
}
