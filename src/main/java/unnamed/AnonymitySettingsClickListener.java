package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.anonymity.AnonymityActivity;
import com.selravik.wheetalk.app.anonymity.AnonymitySettingActivity;

/**
 * Opens the anonymity settings from the launch page; the result comes back under request code
 * 2457.
 */
public class AnonymitySettingsClickListener implements View.OnClickListener {
    final AnonymityActivity activity;

    public AnonymitySettingsClickListener(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, AnonymitySettingActivity.class), 2457);
    }
}
