package unnamed;

import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

/**
 * Closes the match dialog, if one is showing; its dismiss listener then clears the field.
 */
public class DismissMatchDialogRunnable implements Runnable {
    final AnonymityActivity activity;

    public DismissMatchDialogRunnable(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MatchProgressDialog dialog = AnonymityActivity.getMatchDialog(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
