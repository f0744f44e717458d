/*
 * Handles taps in the settings screen's member avatar grid. A member tap copies that member's
 * profile fields into a new UserEntity and opens ProfileActivity. The add and delete buttons
 * retarget the shared Intent to the invite or delete screen with the group id. Each launch uses
 * its own request code (1085, 1083, 1084), so the returning results can be told apart.
 */
package unnamed;

import android.content.Intent;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;
import com.selravik.wheetalk.widget.GroupAvatarContainer;

public class GroupAvatarActionListener implements GroupAvatarContainer.OnMemberClickListener {

    final GroupChatSettingsActivity activity;
    /**
     * Shared Intent used only by onAddClick and onDelClick. Member taps build a fresh Intent, so
     * profile extras never land on this one.
     */
    final Intent intent;

    public GroupAvatarActionListener(GroupChatSettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onMemberClick(GroupMemberEntity entity) {
        // ProfileActivity takes a UserEntity, so one is built from the peer id and the display
        // fields the member entity already holds, with no separate user lookup.
        UserEntity user = new UserEntity(Long.valueOf(entity.getPeerId()));
        user.setMainName(entity.getMainName());
        user.setNickName(entity.getNickName());
        user.setAvatar(entity.getAvatar());
        user.setGender(entity.getGender());
        user.setBirthday(entity.getBirthday());
        user.setBackGroundColor(entity.getBackGroundColor());
        final Intent data = new Intent(GroupChatSettingsActivity.getContext(this.activity), ProfileActivity.class);
        data.putExtra("add_friend_where_from", 9);
        data.putExtra("intent_userentity", user);
        data.putExtra("source_from", 2);
        try {
            // The group name is looked up by the member's group id. If DBInitialFailedException is
            // thrown, the trace is printed and the profile still opens without group_name.
            data.putExtra("group_name", IMGroupManager.instance().getGroup(entity.getGroupId())
                    .getGroupName());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        this.activity.startActivityForResult(data, 1085);
    }

    @Override
    public void onAddClick() {
        // A null member list means members have not loaded yet. Only a loading toast is shown, and
        // the user can tap again later.
        if (GroupChatSettingsActivity.getMembers(this.activity) == null) {
            ToastUtils.showGrayToastRes(GroupChatSettingsActivity.getContext(this.activity), R.string.common_data_loading);
        } else {
            this.intent.setClass(GroupChatSettingsActivity.getContext(this.activity), InviteContactsToGroupActivity.class);
            this.intent.putExtra("intent_group_id", GroupChatSettingsActivity.getGroup(this.activity).getGroupId());
            this.activity.startActivityForResult(this.intent, 1083);
        }
    }

    @Override
    public void onDelClick() {
        this.intent.setClass(GroupChatSettingsActivity.getContext(this.activity), DeleteContactsToGroupActivity.class);
        this.intent.putExtra("intent_group_id", GroupChatSettingsActivity.getGroup(this.activity).getGroupId());
        this.activity.startActivityForResult(this.intent, 1084);
    }

}
