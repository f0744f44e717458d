/*
 * Click listener for the find-mobile-contact toggle. It reads the activity's value through
 * getFindMobileContact and passes that same value to setFindMobileContact.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class AddUserNameToggleClickListener implements View.OnClickListener {
    final AddUserNameActivity activity;

    public AddUserNameToggleClickListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        AddUserNameActivity.setFindMobileContact(activity,
                AddUserNameActivity.getFindMobileContact(activity));
    }
}
