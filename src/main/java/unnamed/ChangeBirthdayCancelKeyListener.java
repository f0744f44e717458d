/*
 * Key handler on the loading dialog while a birthday update is in flight. It shares the tag object
 * created in ChangeBirthdayConfirmClickListener, so a Back press cancels that exact request and
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.settings.myaccount.activity.ChangeBirthdayActivity;

class ChangeBirthdayCancelKeyListener implements DialogInterface.OnKeyListener
{
    final ChangeBirthdayConfirmClickListener parent;
    final Object lock;
    
    ChangeBirthdayCancelKeyListener(final ChangeBirthdayConfirmClickListener parent, final Object lock) {
        this.parent = parent;
        this.lock = lock;
    }
    
    @Override
    public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        // Back key cancels the pending request
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountManager.getInstance().cancelRequests(this.lock);
            ChangeBirthdayActivity.dismissLoadingDialog(this.parent.activity);
            // Returning false leaves the key event unconsumed, so the dialog's own key handling
            // still runs after the cancel.
            return false;
        }
        return false;
    }
}
