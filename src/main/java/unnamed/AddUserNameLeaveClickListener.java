package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

/**
 * Leave, on the question whether to leave sign-up and on the top bar's back: drops the cached
 * tokens and broadcasts "registerFinish", then opens LoginActivity if logged in and
 * RegisterActivity otherwise.
 */
public class AddUserNameLeaveClickListener implements View.OnClickListener {
    final AddUserNameActivity activity;

    public AddUserNameLeaveClickListener(AddUserNameActivity self) {
        activity = self;
    }

    @Override
    public void onClick(View view) {
        AccountManager accountManager = AccountManager.getInstance();
        // Dropped before the broadcast and before the isLoggedIn() check below.
        accountManager.clearCachedTokens();
        Intent registerFinishIntent = new Intent();
        // A plain action with no target component, so any receiver registered for "registerFinish"
        // gets it.
        registerFinishIntent.setAction("registerFinish");
        AddUserNameActivity.getContext(activity).sendBroadcast(registerFinishIntent);
        AddUserNameActivity.dismissConfirmDialog(activity);
        if (accountManager.isLoggedIn()) {
            Intent addUserMainInfoIntent = new Intent(
                    AddUserNameActivity.getContext(activity), LoginActivity.class);
            AddUserNameActivity.startActivityWithAnimation(activity, addUserMainInfoIntent,
                    R.anim.slide_in_up, R.anim.slide_out_down, true);
        } else {
            Intent addUserMainInfoIntent = new Intent(
                    AddUserNameActivity.getContext(activity), RegisterActivity.class);
            AddUserNameActivity.startActivityWithAnimation(activity, addUserMainInfoIntent,
                    R.anim.slide_in_up, R.anim.slide_out_down, true);
        }
    }
}
