package unnamed;

import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

public class ChangePhonePictureTextChangeListener implements OnInputChangeCallback {
    final ChangePhoneActivity activity;

    public ChangePhonePictureTextChangeListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputChanged() {
        // Recomputes the submit state on input change, the same as ChangePhoneNumberTextChangeListener and
        // ChangePhonePasswordTextChangeListener.
        ChangePhoneActivity.updateSubmitState(activity);
    }
}
