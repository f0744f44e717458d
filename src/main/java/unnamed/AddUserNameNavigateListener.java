/*
 * Confirm callback for a DialogHelper question on the add-user-name screen. On confirm it builds
 * an intent for RegisterActivity and opens it through the activity's openActivity helper.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class AddUserNameNavigateListener implements DialogHelper.ConfirmCallback {
    final AddUserNameActivity activity;

    public AddUserNameNavigateListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onConfirm() {
        Intent myIntent = new Intent(AddUserNameActivity.getContext(activity), RegisterActivity.class);
        AddUserNameActivity.openActivity(activity, myIntent);
    }
}
