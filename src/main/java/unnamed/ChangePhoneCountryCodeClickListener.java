/*
 * Opens the country-code picker from the change-phone screen, started for a result so that the
 * chosen code returns to that activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.common.countrycode.activity.CountryCodeActivity;
import com.selravik.wheetalk.app.settings.activity.ChangePhoneActivity;

/**
 * 选择国家区域
 */

public class ChangePhoneCountryCodeClickListener implements View.OnClickListener {
    final ChangePhoneActivity activity;

    public ChangePhoneCountryCodeClickListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ChangePhoneActivity.getContext(activity),
                CountryCodeActivity.class);
        // The activity's result handling must match request code 1004 to recognise this picker's
        // reply.
        this.activity.startActivityForResult(intent, 1004);
    }
}
