/*
 * Clears the activity's match dialog reference when that dialog is dismissed, so
 * ShowMatchDialogRunnable's null check can create a new dialog next time.
 */
package unnamed;

import android.content.DialogInterface;

import com.selravik.wheetalk.app.anonymity.AnonymityActivity;

class MatchDialogDismissListener implements DialogInterface.OnDismissListener {
    final ShowMatchDialogRunnable outer;

    MatchDialogDismissListener(ShowMatchDialogRunnable showMatchDialogRunnable) {
        this.outer = showMatchDialogRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AnonymityActivity.setMatchDialog(outer.activity, (MatchProgressDialog) null);
    }
}
