/*
 * Re-evaluates the change-phone submit button whenever the phone number input changes, by
 * delegating to the activity's updateSubmitState.
 */
package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

public class ChangePhoneNumberTextChangeListener implements OnInputChangeCallback {
    final ChangePhoneActivity activity;

    public ChangePhoneNumberTextChangeListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        ChangePhoneActivity.updateSubmitState(activity);
    }
}
