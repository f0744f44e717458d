/*
 * Click handler that opens the country code picker from the register screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.common.countrycode.activity.CountryCodeActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterCountryCodeClickListener implements View.OnClickListener {

	final RegisterActivity activity;

	public RegisterCountryCodeClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(RegisterActivity.getContext(activity),
				CountryCodeActivity.class);

		// 1004 is the request code the activity must match when the picker's result comes back.
		activity.startActivityForResult(intent, 1004);
	}
}
