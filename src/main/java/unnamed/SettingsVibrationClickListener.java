package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

/**
 * The vibration item: toggles the vibration setting; a tap too soon after another does nothing.
 */
public class SettingsVibrationClickListener extends ThrottledClickListener {
    final SettingsActivity activity;

    public SettingsVibrationClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onThrottledClick(final View view) {
        if (!CommonUtils.isRapidClick()) {
            SettingsActivity.toggleVibrationSetting(this.activity);
        }
    }
}
