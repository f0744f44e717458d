/*
 * Click handler that dismisses MainActivity's loading dialog and then calls refreshUnreadState; it
 * differs from the cancel listener only in that call.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainDialogOkListener implements View.OnClickListener {
    final MainActivity activity;
    
    public MainDialogOkListener(MainActivity activity) {
        super(); this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getLoadingDialog(activity).dismiss();
        MainActivity.refreshUnreadState(activity);
    }
}
