/*
 * Settings row of the Myself tab: on a click passed on by ThrottledClickListener, it opens
 * SettingsActivity with the fragment's mainActivity as the Intent context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.settings.activity.SettingsActivity;

class MyselfSettingsClickListener extends ThrottledClickListener{
    final MyselfFragment fragment;

    MyselfSettingsClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(fragment.mainActivity, SettingsActivity.class);
        fragment.startActivity(intent);
    }
}
