/*
 * Re-evaluates the change-phone submit button when the password input changes, through the same
 * updateSubmitState call the phone number listener uses.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

public class ChangePhonePasswordTextChangeListener implements OnInputChangeCallback {
    final ChangePhoneActivity activity;

    public ChangePhonePasswordTextChangeListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        ChangePhoneActivity.updateSubmitState(activity);
    }
}
