/*
 * Click listener on the register screen. It closes the confirm dialog first and then opens
 * LoginActivity through the activity's openActivity helper.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class RegisterLoginClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    public RegisterLoginClickListener(RegisterActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        RegisterActivity.dismissConfirmDialog(activity);
        Intent myIntent = new Intent(RegisterActivity.getContext(activity), LoginActivity.class);
        RegisterActivity.openActivity(activity, myIntent);
    }
}
