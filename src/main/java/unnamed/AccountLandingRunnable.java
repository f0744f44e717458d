/*
 * Runs on the UI thread once AccountRegisterCallback has stored the new account. It dismisses the
 * current loading dialog and opens another one that shows the acct_is_landing text.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

class AccountLandingRunnable implements Runnable {
    final AccountRegisterCallback callback;

    AccountLandingRunnable(AccountRegisterCallback self) {
        callback = self;
    }

    @Override
    public void run() {
        AddUserNameActivity.dismissLoadingDialog(callback.activity);
        AddUserNameActivity.showLoadingDialog(callback.activity,
                AddUserNameActivity.getContext(callback.activity),
                R.string.acct_is_landing);
    }
}
