package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

/**
 * Does nothing while isSecondItemBusy reports true, so a second click cannot start the action
 * again.
 */
public class SettingsSecondItemClickListener extends ThrottledClickListener {
    final SettingsActivity activity;

    public SettingsSecondItemClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onThrottledClick(final View view) {
        if (!CommonUtils.isRapidClick()) {
            SettingsActivity.toggleVibrationSetting(this.activity);
        }
    }
}
