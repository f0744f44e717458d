/*
 * First step of leaving a group. A throttled click opens a confirm dialog and hands it an
 * ExitGroupConfirmListener built from this listener, and that listener's click performs the leave.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

public class ExitGroupClickListener extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public ExitGroupClickListener(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        GroupChatSettingsActivity.showConfirmDialog(this.activity,
                R.string.chat_slide_bar_clean_record_title,
                R.string.group_chat_settings_exit_confirm, new ExitGroupConfirmListener(this));
    }

}
