/*
 * Cancels the pending account requests tagged with the given object and hides the loading view
 * when the Back key reaches the dialog. The key event is never consumed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.login.activity.LoginActivity;

/**
 * 对话框中按下返回键后 清除当前账户
 *
 */
public class LoginBackKeyListener implements DialogInterface.OnKeyListener {
    final LoginActivity activity;
    final Object account;

    public LoginBackKeyListener(LoginActivity activity, Object account) {
        this.activity = activity;
        this.account = account;
    }


    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Any key action counts here, so both the down event and the up event of Back run this
        // block.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountManager.getInstance().cancelRequests(this.account);
            LoginActivity.hideLoading(activity);
        }
        // Returning false lets the dialog apply its own Back handling as well.
        return false;
    }
}
