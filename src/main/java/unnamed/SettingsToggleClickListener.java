package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

/**
 * Not throttled, unlike the item listeners, so every tap reaches onToggleClick.
 */
public class SettingsToggleClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    public SettingsToggleClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        SettingsActivity.dismissConfirmDialog(this.activity);
    }
}
