/*
 * Opens the country code picker from the forgot-password screen. It starts the picker with request
 * code 1004, which is the code the activity receives back with the chosen result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.common.countrycode.activity.CountryCodeActivity;
import com.selravik.wheetalk.app.login.activity.ForgetPasswordActivity;

// 打开区号选择页面
public class CountryCodeClickListener implements View.OnClickListener{
    final ForgetPasswordActivity activity;

    public CountryCodeClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ForgetPasswordActivity.getContext(activity), CountryCodeActivity.class);
        activity.startActivityForResult(intent, 1004);
    }
}
