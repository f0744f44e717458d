/*
 * Opens ChangeGroupNameActivity from the group settings screen with the current group attached as
 * a Parcelable extra, and waits for the result under request code 1080.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.selravik.wheetalk.app.chat.groupchat.activity.ChangeGroupNameActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

public class ChangeNameClickListener extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;
    /**
     * Intent supplied by the caller and reused on every click. setClass and putExtra replace only
     * the target and intent_group_entity, so other extras already on it stay.
     */
    final Intent intent;

    public ChangeNameClickListener(GroupChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onThrottledClick(View v) {
        this.intent.setClass(GroupChatSettingsActivity.getContext(this.activity), ChangeGroupNameActivity.class);
        this.intent.putExtra("intent_group_entity", (Parcelable) GroupChatSettingsActivity.getGroup(this.activity));
        this.activity.startActivityForResult(this.intent, 1080);
    }

}
