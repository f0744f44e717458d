package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

public class ChangePhoneCancelActionListener implements OnInputChangeCallback {
    final ChangePhoneActivity activity;

    public ChangePhoneCancelActionListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        // Recomputes the submit state on input change, the same as ChangePhoneClearListener and
        // ChangePhoneCancelListener.
        ChangePhoneActivity.updateSubmitState(activity);
    }
}
