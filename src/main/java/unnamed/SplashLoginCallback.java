/*
 * Splash-screen login callback. Both outcomes are logged and saved. An error always leads to the
 * login screen, and a success leads to login or to a token check, depending on account state.
 */
package unnamed;

import com.selravik.wheetalk.app.startup.activity.SplashActivity;

public class SplashLoginCallback implements SelectionCallback {

    final SplashActivity activity;

    public SplashLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int errorCode) {
        // The errorCode passed here is never examined, so any call to onSelected counts as
        // success.
        AppLogger.errorAndSave("SplashActivity", "Login#callBack onSuccess");

        AccountManager manager = AccountManager.getInstance();
        // Kicked-out or logged-out accounts go to login. All others get the token check.
        if (manager.isConflict() || manager.isLogout()) {
            AppLogger.errorAndSave("SplashActivity", "Login#callBack onSuccess else");
            SplashActivity.invokeGotoLogin(activity);
        } else {
            SplashActivity.invokeCheckLoginToken(activity);
        }
    }

    @Override
    public void onSelectedWithName(int errorCode, String errorName) {
        AppLogger.errorAndSave("SplashActivity", "Login#callBack onError");
        SplashActivity.invokeGotoLogin(activity);
    }
}
