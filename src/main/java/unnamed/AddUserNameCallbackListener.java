package unnamed;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameCallbackListener implements OnInputChangeCallback {
    final AddUserNameActivity activity;

    public AddUserNameCallbackListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onInputChanged() {
        // Runs on every input change and re-evaluates the done state through
        // callUpdateDoneEnabled.
        AddUserNameActivity.updateDoneEnabled(activity);
    }
}
