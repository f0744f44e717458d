/*
 * Passes each nickname input change reported through OnInputChangeCallback to the activity's
 * onNickNameChanged, which ExtraInfoBirthdayClickListener also calls after opening the picker.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;

public class ExtraInfoNickNameChangeListener implements OnInputChangeCallback {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoNickNameChangeListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    @Override
    public void onInputChanged() {
        AddUserExtraInfoActivity.onNickNameChanged(this.activity);
    }
}
