/*
 * Runs on the UI thread after a failed shield-contact update. It dismisses the loading dialog,
 * shows the failure result, and rolls the shield state and its switch back to the stored setting.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

class PhoneAndPrivacyFailureRunnable implements Runnable {
    final PhoneAndPrivacyRequestCallback listener;

    PhoneAndPrivacyFailureRunnable(final PhoneAndPrivacyRequestCallback listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        PhoneAndPrivacyActivity.dismissLoadingDialog(this.listener.activity);
        PhoneAndPrivacyActivity.showResult(this.listener.activity, false, R.string.settings_set_fail);
        // Shield is the inverse of the stored find-mobile-contact flag. For example, a stored
        // value of true gives shield false and an unchecked switch.
        PhoneAndPrivacyActivity.setShieldContactEnabled(this.listener.activity, !AccountManager.getInstance().isFindMobileContact());
        PhoneAndPrivacyActivity.getShieldContactSwitch(this.listener.activity).setChecked(PhoneAndPrivacyActivity.isShieldContactEnabled(this.listener.activity));
    }
}
