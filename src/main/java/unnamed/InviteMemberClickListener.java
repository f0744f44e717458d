/*
 * From the group member screen, opens the invite-contacts screen for this group under request code
 * 1110, but only once the member list has loaded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupMemberActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;

public class InviteMemberClickListener extends ThrottledClickListener {

    final GroupMemberActivity activity;

    public InviteMemberClickListener(GroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // A null member list means members are not loaded yet. The click then only shows a loading
        // toast, and it can be repeated later.
        if (GroupMemberActivity.getMembers(this.activity) == null) {
            ToastUtils.showGrayToastRes(GroupMemberActivity.getContext(this.activity), R.string.common_data_loading);
        } else {
            final Intent intent = new Intent(GroupMemberActivity.getContext(this.activity),
                    InviteContactsToGroupActivity.class);
            // Only the group id is passed; the invite screen receives no member data from here.
            intent.putExtra("intent_group_id", GroupMemberActivity.getGroupId(this.activity));
            this.activity.startActivityForResult(intent, 1110);
        }
    }

}
