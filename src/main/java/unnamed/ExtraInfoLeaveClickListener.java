/*
 * Leave button of the confirmation asking whether to quit the extra-info sign-up step, paired with
 * ExtraInfoStayClickListener. It sends a "registerFinish" broadcast, closes the confirmation and
 * opens either the login or the registration screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.register.activity.AddUserExtraInfoActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class ExtraInfoLeaveClickListener implements View.OnClickListener {
    final AddUserExtraInfoActivity activity;

    public ExtraInfoLeaveClickListener(AddUserExtraInfoActivity addUserExtraInfoActivity) {
        this.activity = addUserExtraInfoActivity;
    }

    /**
     * Leave: drops the sign-up's cached tokens and announces the end of sign-up before leaving the screen.
     */
    @Override
    public void onClick(View view) {
        // One AccountManager reference serves both the token clearing and the login check below.
        AccountManager account = AccountManager.getInstance();
        account.clearCachedTokens();
        Intent intent = new Intent();
        intent.setAction("registerFinish");
        AddUserExtraInfoActivity.getContext(this.activity).sendBroadcast(intent);
        AddUserExtraInfoActivity.dismissConfirmDialog(this.activity);
        // The check runs after clearCachedTokens, so it sees the account state left once the cache
        // is cleared. Logged in goes to LoginActivity; otherwise it goes to RegisterActivity.
        if (account.isLoggedIn()) {
            Intent loginIntent = new Intent(AddUserExtraInfoActivity.getContext(this.activity), LoginActivity.class);
            // Both branches use the same slide-in-up and slide-out-down animations and pass true;
            // only the target class differs.
            AddUserExtraInfoActivity.startActivityWithAnimation(this.activity, loginIntent, R.anim.slide_in_up, R.anim.slide_out_down, true);
        } else {
            Intent regLoginIntent = new Intent(AddUserExtraInfoActivity.getContext(this.activity), RegisterActivity.class);
            AddUserExtraInfoActivity.startActivityWithAnimation(this.activity, regLoginIntent, R.anim.slide_in_up, R.anim.slide_out_down, true);
        }
    }
}
