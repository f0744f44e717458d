/*
 * Toggles the shield-contact setting from the phone-and-privacy screen. A tap must pass the
 * throttled base class and then the activity's isClickTooFast check before toggleShieldContact
 * runs.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

public class PhoneAndPrivacyPrivacyClickListener extends ThrottledClickListener {

    final PhoneAndPrivacyActivity activity;

    /**
     * Constructor of PhoneAndPrivacyPrivacyClickListener
     * 
     * @param aActivity Hosting activity
     */
    public PhoneAndPrivacyPrivacyClickListener(final PhoneAndPrivacyActivity aActivity) {
        super();
        this.activity = aActivity;
    }

    @Override
    public void onThrottledClick(final View aView) {
        if (!this.activity.isClickTooFast()) {
            PhoneAndPrivacyActivity.toggleShieldContact(this.activity);
        }
    }
}
