/*
 * Back button of the settings screen. A click finishes SettingsActivity directly, with no dialog
 * or save step in between.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

public class SettingsBackListener implements View.OnClickListener {
    final SettingsActivity activity;

    public SettingsBackListener(final SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.finish();
    }
}
