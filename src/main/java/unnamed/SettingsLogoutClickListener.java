/*
 * Confirm choice of the log-out question. It closes the question and shows the logout dialog, then
 * hands SettingsLogoutRunnable to SettingsActivity.runInBackground, so the dialog is already up
 * before the logout work is passed on.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

public class SettingsLogoutClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    public SettingsLogoutClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        SettingsActivity.dismissConfirmDialog(this.activity);
        SettingsActivity.showLogoutDialog(this.activity);
        SettingsActivity.runInBackground(this.activity, new SettingsLogoutRunnable(this));
    }
}
