/*
 * Opens the full member list screen for the current group from group settings, reusing the
 * supplied Intent and waiting for the result under request code 1082.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupMemberActivity;

public class MemberListClickListener extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;
    final Intent intent;

    public MemberListClickListener(GroupChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        this.intent.setClass(GroupChatSettingsActivity.getContext(this.activity), GroupMemberActivity.class);
        // Sends only the group id, whereas the name and lucky-color editors receive the whole
        // group as a Parcelable.
        this.intent.putExtra("intent_group_id", GroupChatSettingsActivity.getGroup(this.activity).getGroupId());
        this.activity.startActivityForResult(this.intent, 1082);
    }

}
