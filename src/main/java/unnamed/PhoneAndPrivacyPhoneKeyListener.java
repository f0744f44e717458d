/*
 * Handles back presses on the dialog shown while the find-me setting is being saved. Back cancels
 * the pending requests tied to context, inverts the stored find-me flag, sets the switch to the
 * resulting value and closes the loading dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

public class PhoneAndPrivacyPhoneKeyListener implements DialogInterface.OnKeyListener {

    final PhoneAndPrivacyActivity activity;

    /**
     * Passed unchanged to cancelRequests when back is pressed.
     */
    final Object context;

    public PhoneAndPrivacyPhoneKeyListener(final PhoneAndPrivacyActivity activity, final Object context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountManager.getInstance().cancelRequests(this.context);

            PhoneAndPrivacyActivity.setFindMeEnabled(activity, !PhoneAndPrivacyActivity.isFindMeEnabled(activity));
            PhoneAndPrivacyActivity.getFindMeSwitch(activity).setChecked(PhoneAndPrivacyActivity.isFindMeEnabled(activity));
            PhoneAndPrivacyActivity.dismissLoadingDialog(activity);
        }
        // Returning false leaves the key unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }
}
