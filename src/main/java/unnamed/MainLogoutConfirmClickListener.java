/*
 * Click handler that passes the activity, context and logout dialog it was built with to
 * MainActivity.dismissLogoutDialog; MainLogoutDialogKeyListener makes the same call on the back
 * key.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainLogoutConfirmClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Context context; 
    final CommonDialog dialog;
    
    public MainLogoutConfirmClickListener(MainActivity activity, Context context, CommonDialog dialog) {
        super(); this.activity = activity; this.context = context; this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        MainActivity.dismissLogoutDialog(activity, context, dialog);
    }
}
