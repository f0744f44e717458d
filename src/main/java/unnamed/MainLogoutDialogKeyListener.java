/*
 * Key listener for the logout dialog that calls MainActivity.dismissLogoutDialog when the back key
 * is pressed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainLogoutDialogKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;
    final Context context; 
    final CommonDialog dialog;
    
    public MainLogoutDialogKeyListener(MainActivity activity, Context context, CommonDialog dialog) {
        super(); this.activity = activity; this.context = context; this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Uses the stored dialog rather than the callback argument, matching what the confirm
            // listener passes.
            MainActivity.dismissLogoutDialog(activity, context, this.dialog);
        }
        // The listener fires for both key down and key up, so one back press calls
        // dismissLogoutDialog for each; returning false lets the dialog handle the key as well.
        return false;
    }
}
