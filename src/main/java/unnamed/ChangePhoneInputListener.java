package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;
import com.selravik.wheetalk.widget.PhoneEditText;

public class ChangePhoneInputListener implements PhoneEditText.OnPhoneClearListener {
    final ChangePhoneActivity activity;

    public ChangePhoneInputListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClear() {
        // Any edit to the phone number disables submit outright instead of re-evaluating it.
        ChangePhoneActivity.setSubmitEnabled(activity, false);
    }
}
