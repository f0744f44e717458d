/*
 * Runs on the UI thread after a privacy save reply, closing the loading dialog and showing the
 * set-ok success result whatever the errcode was.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

class PhoneAndPrivacySuccessTask implements Runnable {
    final PhoneAndPrivacyResponseListener owner;

    PhoneAndPrivacySuccessTask(PhoneAndPrivacyResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PhoneAndPrivacyActivity.dismissLoadingDialog(owner.activity);
        PhoneAndPrivacyActivity.showResult(owner.activity, true, R.string.settings_set_ok);

    }
}
