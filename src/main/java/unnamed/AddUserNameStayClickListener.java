/*
 * Holds the AddUserNameActivity whose confirm dialog it closes. The click runs no other step, so
 * no navigation or token change follows.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

/**
 * Stay: closes the question whether to leave sign-up.
 */
public class AddUserNameStayClickListener implements View.OnClickListener {
    final AddUserNameActivity activity;

    public AddUserNameStayClickListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        AddUserNameActivity.dismissConfirmDialog(activity);
    }
}
