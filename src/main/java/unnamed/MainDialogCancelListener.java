/*
 * Click handler that dismisses MainActivity's loading dialog and then refreshes the unread badges,
 * both through the activity's static helpers.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MainDialogCancelListener implements View.OnClickListener {
    final MainActivity activity;
    
    public MainDialogCancelListener(MainActivity activity) {
        super(); this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.getLoadingDialog(activity).dismiss();      
        MainActivity.refreshUnreadBadges(activity);
    }
}
