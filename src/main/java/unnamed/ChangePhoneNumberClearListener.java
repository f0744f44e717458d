package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;
import com.selravik.wheetalk.widget.PhoneEditText;

public class ChangePhoneNumberClearListener implements PhoneEditText.OnPhoneClearListener {
    final ChangePhoneActivity activity;

    public ChangePhoneNumberClearListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        // Clearing the phone number disables submit outright instead of re-evaluating it.
        ChangePhoneActivity.setSubmitEnabled(activity, false);
    }
}
