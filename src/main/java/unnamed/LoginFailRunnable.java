/*
 * Runs on the UI thread after the login started by NameLoginCallback fails on the name step of
 * sign-up. It logs and saves the error, shows a red failure toast, returns to LoginActivity,
 * resets notifications and closes the loading dialog.
 */
package unnamed;

import android.content.Intent;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.login.activity.LoginActivity;
import com.selravik.wheetalk.app.register.activity.AddUserNameActivity;

class LoginFailRunnable implements java.lang.Runnable {
    final NameLoginCallback owner;
    /**
     * Code and message are stored at construction so they can be reported later, when the runnable
     * runs on the UI thread.
     */
    final int code;
    final String message;

    LoginFailRunnable(NameLoginCallback nameLoginCallback, int errorCode, String errorMessage) {
        this.owner = nameLoginCallback;
        this.code = errorCode;
        this.message = errorMessage;
    }

    @Override
    public void run() {
        // The code and message are joined into the text as given; a null message appears as "null"
        // through string concatenation.
        AppLogger.errorAndSave(AddUserNameActivity.getLogTag(), "register#getEncryptKey.hChatCallBack onError code: " + this.code + " message: " + this.message);
        ToastUtils.showRedToastRes(AddUserNameActivity.getContext(this.owner.activity), R.string.register_login_fail);
        Intent intent = new Intent(AddUserNameActivity.getContext(this.owner.activity), LoginActivity.class);
        // The flags decide how the login screen joins the task stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The return variants of the slide animations are used here, with true as the last
        // argument.
        AddUserNameActivity.startActivityWithAnimation(this.owner.activity, intent, R.anim.slide_in_up_return, R.anim.slide_out_down_return, true);
        // Notifications are reset after the login screen is started, and the loading indicator is
        // dismissed last.
        Notifier.getInstance().reset();
        AddUserNameActivity.dismissLoadingDialog(this.owner.activity);
    }
}
