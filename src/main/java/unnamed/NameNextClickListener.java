/*
 * Next button of the name step of sign-up; a click calls finishWithName on AddUserNameActivity and
 * does nothing else.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class NameNextClickListener implements View.OnClickListener {
    final AddUserNameActivity activity;

    public NameNextClickListener(AddUserNameActivity addUserNameActivity) {
        this.activity = addUserNameActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserNameActivity.finishWithName(this.activity);
    }
}
