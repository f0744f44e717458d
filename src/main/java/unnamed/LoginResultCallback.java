/*
 * Receives the login outcome. A failure is logged, saved and handed to LoginErrorRunnable on the
 * UI thread. A success logs a timestamp and, for result 1, logs the account in with the values
 * AccountManager already holds.
 */
package unnamed;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginResultCallback implements SelectionCallback {
    final LoginActivity activity;

    public LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedWithName(final int errorCode, final String msg) {
        AppLogger.errorAndSave(LoginActivity.getTag(),"Login#callBack onError: " + msg);
        // The raw message is passed on unparsed, and LoginErrorRunnable reads its JSON. errorCode
        // is not passed on.
        activity.runOnUiThread(new LoginErrorRunnable(this, msg));
    }

    @Override
    public void onSelected(final int templateID) {
        // The pattern prints month, day, hours, minutes, seconds and milliseconds in the default
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd号 HH:mm:ss:SSS");
        AppLogger.errorAndSave(LoginActivity.getTag(),"Login#callBack onSuccess time: "
                + format.format(new Date(System.currentTimeMillis())));
        AccountManager accountManager = AccountManager.getInstance();
        // Any templateID other than 1 is only logged.
        if (templateID == 1)
            accountManager.login(accountManager.getUsername(), accountManager.getUserId(), accountManager.getAccessToken(),
                    accountManager.getEncryptKey(), true);
    }
}
