/*
 * Leave button of the main-info screen's leave confirmation, paired with
 * MainInfoStayClickListener; it closes that confirmation before choosing where to go.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.register.activity.AddUserMainInfoActivity;
import com.selravik.wheetalk.app.register.activity.RegisterActivity;

public class MainInfoLeaveClickListener implements View.OnClickListener {
    final AddUserMainInfoActivity activity;

    public MainInfoLeaveClickListener(AddUserMainInfoActivity addUserMainInfoActivity) {
        this.activity = addUserMainInfoActivity;
    }

    /**
     * Leave: drops the sign-up's cached tokens and goes to login or registration, without sending a broadcast.
     */
    @Override
    public void onClick(View view) {
        // Unlike ExtraInfoLeaveClickListener, each use fetches AccountManager.getInstance() again
        // instead of keeping one reference.
        AccountManager.getInstance().clearCachedTokens();
        AddUserMainInfoActivity.dismissConfirmDialog(this.activity);
        // The check follows clearCachedTokens. Logged in opens LoginActivity through openActivity
        // with no animation given here; otherwise RegisterActivity starts with the slide-in-up and
        // slide-out-down animations and true.
        if (AccountManager.getInstance().isLoggedIn()) {
            Intent loginIntent = new Intent(AddUserMainInfoActivity.getContext(this.activity), LoginActivity.class);
            AddUserMainInfoActivity.openActivity(this.activity, loginIntent);
        } else {
            Intent regIntent = new Intent(AddUserMainInfoActivity.getContext(this.activity), RegisterActivity.class);
            AddUserMainInfoActivity.startActivityWithAnimation(this.activity, regIntent, R.anim.slide_in_up, R.anim.slide_out_down, true);
        }
    }
}
