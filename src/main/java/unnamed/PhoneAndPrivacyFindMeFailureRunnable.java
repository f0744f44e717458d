/*
 * Runs on the UI thread after a failed find-me update. It dismisses the loading dialog and shows
 * the failure result before restoring the find-me state.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

class PhoneAndPrivacyFindMeFailureRunnable implements Runnable {
    final PhoneAndPrivacyResponseListener wrapper;

    PhoneAndPrivacyFindMeFailureRunnable(PhoneAndPrivacyResponseListener listener) {
        this.wrapper = listener;
    }

    @Override
    public void run() {
        PhoneAndPrivacyActivity.dismissLoadingDialog(this.wrapper.activity);
        PhoneAndPrivacyActivity.showResult(this.wrapper.activity, false, R.string.settings_set_fail);
        // Restore the stored value after a failed update
        PhoneAndPrivacyActivity.setFindMeEnabled(this.wrapper.activity, AccountManager.getInstance().isFindByPhone());
        // Unlike the shield switch, find-me copies isFindByPhone directly, so a stored value of
        // true leaves the switch checked. The switch reads the activity's flag, so the flag must
        // be set first.
        PhoneAndPrivacyActivity.getFindMeSwitch(this.wrapper.activity).setChecked(PhoneAndPrivacyActivity.isFindMeEnabled(this.wrapper.activity));
    }
}
