/*
 * Opens the custom identity dialog on click, but only when no dialog exists yet or the existing
 * one is hidden, so repeated taps don't stack dialogs.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymityIdentityActivity;

public class IdentityDialogClickListener implements View.OnClickListener {
    final AnonymityIdentityActivity activity;

    public IdentityDialogClickListener(AnonymityIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AnonymityIdentityActivity.getIdentityDialog(activity) == null || !AnonymityIdentityActivity.getIdentityDialog(activity).isShowing()) {
            AnonymityIdentityActivity.showIdentityDialog(activity);
            // Runs after showIdentityDialog, which leaves a non-null dialog even when none existed
            // before; its edit text then receives the soft keyboard.
            InputMethodUtils.showSoftInput(activity, AnonymityIdentityActivity.getIdentityDialog(activity).getEditText());
        }
    }
}
