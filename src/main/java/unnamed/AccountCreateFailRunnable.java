/*
 * Runs on the UI thread after AccountRegisterCallback fails to read or store the register
 * response. It dismisses the loading dialog, sets the login helper's message to
 * register_create_acct_fail and shows that helper.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

class AccountCreateFailRunnable implements Runnable {
    final AccountRegisterCallback callback;

    AccountCreateFailRunnable(AccountRegisterCallback self) {
        callback = self;
    }

    @Override
    public void run() {
        AddUserNameActivity.dismissLoadingDialog(callback.activity);
        AddUserNameActivity.getLoginHelper(callback.activity)
                .setMessage(R.string.register_create_acct_fail);
        AddUserNameActivity.getLoginHelper(callback.activity).show();
    }
}
