/*
 * Opens the birthday picker when the birthday field of the extra-info screen is clicked.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoBirthdayClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoBirthdayClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden from the nickname field before the picker opens. Afterwards
        // onNickNameChanged runs, the same call ExtraInfoNickNameChangeListener makes for each
        // nickname input change.
        InputMethodUtils.hideSoftInputForView(AddUserExtraInfoActivity.getContext(this.activity), AddUserExtraInfoActivity.getNickName(this.activity));
        AddUserExtraInfoActivity.showDatePicker(this.activity, v);
        AddUserExtraInfoActivity.onNickNameChanged(this.activity);
    }
}
