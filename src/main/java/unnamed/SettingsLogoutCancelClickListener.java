/*
 * Only calls SettingsActivity.dismissConfirmDialog. Unlike SettingsLogoutClickListener, it starts
 * no logout and opens no other dialog.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

/**
 * Cancel of the log-out question: closes the question.
 */
public class SettingsLogoutCancelClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    public SettingsLogoutCancelClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        SettingsActivity.dismissConfirmDialog(this.activity);
    }
}
