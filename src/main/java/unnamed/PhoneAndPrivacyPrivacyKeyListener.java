/*
 * Handles back presses on the dialog shown while the shield-contact setting is being saved. Back
 * cancels the pending requests tied to context, inverts the stored shield-contact flag, sets the
 * switch to the resulting value and closes the loading dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

public class PhoneAndPrivacyPrivacyKeyListener implements DialogInterface.OnKeyListener {

    final PhoneAndPrivacyActivity activity;

    /**
     * Passed unchanged to cancelRequests when back is pressed.
     */
    final Object context;

    public PhoneAndPrivacyPrivacyKeyListener(final PhoneAndPrivacyActivity activity, final Object context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountManager.getInstance().cancelRequests(this.context);

            PhoneAndPrivacyActivity.setShieldContactEnabled(this.activity, !PhoneAndPrivacyActivity.isShieldContactEnabled(this.activity));
            PhoneAndPrivacyActivity.getShieldContactSwitch(this.activity).setChecked(PhoneAndPrivacyActivity.isShieldContactEnabled(this.activity));
            PhoneAndPrivacyActivity.dismissLoadingDialog(this.activity);
        }
        // Returning false leaves the key unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }
}
