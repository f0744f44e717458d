/*
 * Finishes the chat settings activity when its close control receives a throttled tap.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class CloseSettingsClickListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;

    public CloseSettingsClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.finish();
    }
}
