/*
 * Opens the group settings screen from the chat. It passes the group as a Parcelable together with
 * is_from_chat set to true, and waits for the result under request code 19.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

public class GroupChatOpenSettingsClickListener extends ThrottledClickListener {

    final GroupChatActivity activity;

    public GroupChatOpenSettingsClickListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // A new Intent is built on every click, unlike the settings-screen listeners that reuse
        // one Intent supplied by their caller.
        final Intent intent = new Intent(this.activity, GroupChatSettingsActivity.class);
        intent.putExtra("intent_group_entity", (Parcelable) GroupChatActivity.getGroup(this.activity));
        intent.putExtra("is_from_chat", true);
        this.activity.startActivityForResult(intent, 19);
    }

}
