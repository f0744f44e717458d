/*
 * Toggles the find-me-by-phone setting from the phone-and-privacy screen. A tap must pass two
 * gates, first the throttled base class and then the activity's own isClickTooFast check.
 * toggleFindMe runs only when both allow it.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

public class PhoneAndPrivacyPhoneClickListener extends ThrottledClickListener {

    final PhoneAndPrivacyActivity activity;

    /**
     * Constructor of PhoneAndPrivacyPhoneClickListener
     * 
     * @param aActivity Hosting activity
     */
    public PhoneAndPrivacyPhoneClickListener(final PhoneAndPrivacyActivity aActivity) {
        super();
        this.activity = aActivity;
    }

    @Override
    public void onThrottledClick(final View aView) {
        if (!this.activity.isClickTooFast()) {
            PhoneAndPrivacyActivity.toggleFindMe(this.activity);
        }
    }
}
