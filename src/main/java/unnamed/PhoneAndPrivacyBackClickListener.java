/*
 * Closes the phone-and-privacy screen when its back control is tapped, by finishing the activity
 * handed to the constructor.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.PhoneAndPrivacyActivity;

public class PhoneAndPrivacyBackClickListener implements View.OnClickListener {

    /**
     * The hosting screen, held so that the click can finish it.
     */
    final PhoneAndPrivacyActivity activity;

    /**
     * Constructor of PhoneAndPrivacyBackClickListener
     * 
     * @param aActivity Hosting activity
     */
    public PhoneAndPrivacyBackClickListener(final PhoneAndPrivacyActivity aActivity) {
        super();
        this.activity = aActivity;
    }

    @Override
    public void onClick(final View aView) {
        this.activity.finish();
    }
}
