/*
 * Throttled click listener for the top bar's submit control on the add-user-name screen. The click
 * goes straight to the activity's submitRegistration.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameTopBarSubmitListener extends ThrottledClickListener {
    final AddUserNameActivity activity;

    public AddUserNameTopBarSubmitListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onThrottledClick(View v) {
        // Same action as AddUserNameDoneClickListener, since both call submitRegistration.
        AddUserNameActivity.submitRegistration(activity);
    }
}
