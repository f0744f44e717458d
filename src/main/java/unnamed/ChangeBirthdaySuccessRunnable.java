package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;

/**
 * The birthday was saved: the tip closes the screen.
 */
class ChangeBirthdaySuccessRunnable implements Runnable {
    final ChangeBirthdayRequestCallback callback;

    ChangeBirthdaySuccessRunnable(ChangeBirthdayRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final ChangeBirthdayActivity activity = callback.activity;
        ChangeBirthdayActivity.dismissLoadingDialog(activity);
        activity.showResult(true, R.string.settings_change_birthday_success, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                activity.finish();
            }
        });
    }
}
