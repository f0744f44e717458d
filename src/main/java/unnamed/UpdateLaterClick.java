/*
 * "Next time" button handler. It stores the preference that hides later automatic update dialogs
 * and closes the dialog. A manual check ignores this preference.
 */
package unnamed;

import android.view.View;

class UpdateLaterClick extends ThrottledClickListener {

    final UpdateDialogTask owner;
    final CommonDialog dialog;

    UpdateLaterClick(UpdateDialogTask owner, CommonDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onThrottledClick(View v) {
        HighChatPreferences.setWheetalkUpdateNextTime(true);
        dialog.dismiss();
    }
}
