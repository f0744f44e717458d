/*
 * Opens the country code picker for a result, reusing the Intent passed in at construction.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.common.countrycode.activity.CountryCodeActivity;
import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 国家码按钮点击 监听者类
 *
 */
public class LoginCountryCodeClickListener implements View.OnClickListener {
    final LoginActivity activity;

    final Intent intent;

    public LoginCountryCodeClickListener(LoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // setClass changes the shared Intent in place, so any extras already on it travel to the
        // picker.
        intent.setClass(LoginActivity.getContext(activity), CountryCodeActivity.class);
        // The activity's result handling must match request code 1004 to pick up the chosen code.
        activity.startActivityForResult(intent, 1004);
    }
}
