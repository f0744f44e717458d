package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

/**
 * Closes the group settings screen on a throttled click without setting a result.
 */
public class GroupChatSettingsBackListener extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public GroupChatSettingsBackListener(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        this.activity.finish();
    }

}
