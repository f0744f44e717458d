/*
 * Opens the match progress dialog only when the activity isn't finishing and no dialog exists. It
 * records the start time and schedules message 2, with the quick-match flag, 60 seconds later on
 * the activity's handler. It then shows the dialog and attaches a listener that clears the
 * reference on dismiss.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

public class ShowMatchDialogRunnable implements Runnable {
    final AnonymityActivity activity;
    final boolean quickMatch;

    public ShowMatchDialogRunnable(AnonymityActivity activity, boolean z) {
        this.activity = activity;
        this.quickMatch = z;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && AnonymityActivity.getMatchDialog(activity) == null) {
            AnonymityActivity.setMatchDialog(activity, new MatchProgressDialog(activity, R.style.common_dialog));
            AnonymityActivity.setMatchStartTime(activity, System.currentTimeMillis());
            Message message = new Message();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putBoolean("anonymity_quick_match_flag", this.quickMatch);
            message.setData(bundle);
            // The delayed message is queued before show(), so it is scheduled even if show()
            // fails.
            AnonymityActivity.getHandler(activity).sendMessageDelayed(message, 60000L);
            try {
                AnonymityActivity.getMatchDialog(activity).show();
            } catch (WindowManager.BadTokenException e) {
                // BadTokenException means the activity's window can no longer host a dialog. It is
                // logged and saved rather than allowed to crash the app.
                AppLogger.errorAndSave(AnonymityActivity.getLogTag(), e.getMessage());
            }
            AnonymityActivity.getMatchDialog(activity).setOnDismissListener(new MatchDialogDismissListener(this));
        }
    }
}
