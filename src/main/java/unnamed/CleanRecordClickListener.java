/*
 * On a throttled tap, opens a confirmation dialog for clearing the chat record.
 * CleanRecordConfirmListener does the clearing; it receives this listener so it can reach the
 * activity.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class CleanRecordClickListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;

    public CleanRecordClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChatSettingsActivity.showConfirmDialog(activity,R.string.chat_slide_bar_clean_record_title, R.string.chat_slide_bar_clean_record_confirm, new CleanRecordConfirmListener(this));
    }
}
