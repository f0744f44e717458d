/*
 * Closes the birthday date picker of the extra-info screen on click; it only dismisses the picker
 * from getDatePicker and changes no other state.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoDismissClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoDismissClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onClick(View view) {
        AddUserExtraInfoActivity.getDatePicker(this.activity).dismiss();
    }
}
