package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.entity.GroupMemberEntity;
import com.selravik.wheetalk.app.chat.groupchat.activity.DeleteContactsToGroupActivity;

/**
 * Toggles a member's selection for removal.
 */
public class DeleteMemberItemClickListener implements AdapterView.OnItemClickListener {
    final DeleteContactsToGroupActivity activity;

    public DeleteMemberItemClickListener(DeleteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row must be a RelativeLayout whose fourth child, at index 3, is the CheckBox. Any
        // other layout throws ClassCastException.
        RelativeLayout layout = (RelativeLayout) view;
        // The position must index the member list that backs the adapter.
        GroupMemberEntity member = DeleteContactsToGroupActivity.getAllMembers(this.activity).get(position);
        // the group owner cannot be removed
        if (!member.getUserRole().toString().equals(GroupMemberDao.GroupMemberRole.ROLE_GROUP_OWNER.toString())) {
            CheckBox checkBox = (CheckBox) layout.getChildAt(3);
            boolean checked;
            // The checkbox state is inverted, and the activity's selection then gets the same new
            // value.
            if (!checkBox.isChecked()) {
                checked = true;
            } else {
                checked = false;
            }

            checkBox.setChecked(checked);
            DeleteContactsToGroupActivity.setMemberSelected(this.activity, member, checked);
            // Rebuilds after every toggle so the selected-member views follow the checkboxes.
            DeleteContactsToGroupActivity.rebuildSelectedViews(this.activity);
        }

    }
}
