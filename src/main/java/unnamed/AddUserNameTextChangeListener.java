package unnamed;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameTextChangeListener implements OnInputChangeCallback {
    final AddUserNameActivity activity;

    public AddUserNameTextChangeListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onInputChanged() {
        // Runs on every input change and re-evaluates the done state through
        // updateDoneEnabled.
        AddUserNameActivity.updateDoneEnabled(activity);
    }
}
