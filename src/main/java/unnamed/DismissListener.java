/*
 * Reports a skip to analytics whenever the add-friend dialog closes without the invite button
 * having been pressed, whether through the back area or any other dismissal.
 */
package unnamed;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final CpAddFriendDialog dialog;

    DismissListener(CpAddFriendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!dialog.invited) {
            AnalyticsReporter.reportRegisterBouncedSkip();
        }
    }
}
