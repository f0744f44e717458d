package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

/**
 * The voice item: toggles the voice setting; a tap too soon after another does nothing.
 */
public class SettingsVoiceClickListener extends ThrottledClickListener {
    final SettingsActivity activity;

    public SettingsVoiceClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onThrottledClick(final View view) {
        if (!CommonUtils.isRapidClick()) {
            SettingsActivity.toggleVoiceSetting(this.activity);
        }
    }
}
