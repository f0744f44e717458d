/*
 * Key listener for a dialog on the account screen. Pressing back cancels the account requests
 * tagged with the given data object and dismisses the progress indicator.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.settings.myaccount.activity.MyAccountActivity;

public class MyAccountKeyListener implements DialogInterface.OnKeyListener {

    final MyAccountActivity activity;
    final Object data;

    public MyAccountKeyListener(MyAccountActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountManager.getInstance().cancelRequests(data);
            MyAccountActivity.dismissProgress(activity);
        }
        // Returning false leaves every key unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }
}
