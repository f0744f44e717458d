/*
 * Opens the profile of the member tapped in the group member list. The member at the clicked
 * position is copied into a UserEntity and sent to ProfileActivity with where-from 10 and source
 * 2. The group name is added when the database lookup succeeds, and the result returns under
 * request code 1111.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.GroupMemberEntity;
import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupMemberActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

public class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final GroupMemberActivity activity;

    public MemberItemClickListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the activity's member list directly. The list must already be loaded,
        // and its order must match the rows shown, or the wrong member opens.
        final GroupMemberEntity entity = GroupMemberActivity.getMembers(this.activity).get(position);
        UserEntity user = new UserEntity(Long.valueOf(entity.getPeerId()));
        user.setMainName(entity.getMainName());
        user.setNickName(entity.getNickName());
        user.setAvatar(entity.getAvatar());
        user.setGender(entity.getGender());
        user.setBirthday(entity.getBirthday());
        user.setBackGroundColor(entity.getBackGroundColor());
        final Intent data = new Intent(GroupMemberActivity.getContext(this.activity), ProfileActivity.class);
        data.putExtra("add_friend_where_from", 10);
        data.putExtra("intent_userentity", user);
        data.putExtra("source_from", 2);
        try {
            // The group name is looked up by this screen's group id. On DBInitialFailedException
            // the trace is printed and the profile opens without group_name.
            data.putExtra("group_name",
                    IMGroupManager.instance().getGroup(GroupMemberActivity.getGroupId(this.activity)).getGroupName());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        this.activity.startActivityForResult(data, 1111);
    }

}
