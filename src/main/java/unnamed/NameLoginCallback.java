/*
 * Result callback for the login attempt made on the name step of sign-up.
 */
package unnamed;

import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

public class NameLoginCallback implements SelectionCallback {
    final AddUserNameActivity activity;

    public NameLoginCallback(AddUserNameActivity addUserNameActivity) {
        this.activity = addUserNameActivity;
    }

    @Override
    public void onSelected(int code) {
        AccountManager account = AccountManager.getInstance();
        // Only code 1 logs in, reusing the username, user id, access token and encrypt key that
        // AccountManager already holds, with true; any other code is ignored.
        if (code == 1) {
            account.login(account.getUsername(), account.getUserId(), account.getAccessToken(),
                    account.getEncryptKey(), true);
        }
    }

    @Override
    public void onSelectedWithName(int code, String message) {
        // Failure handling is posted to the UI thread as a LoginFailRunnable that carries the code
        // and message.
        this.activity.runOnUiThread(new LoginFailRunnable(this, code, message));
    }
}
