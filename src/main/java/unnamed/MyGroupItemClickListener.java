/*
 * Opens the group chat for a tapped row of the my-group list. The row position is mapped to an
 * index in the activity's group list, and the full group is fetched from IMGroupManager by its
 * group id. GroupChatActivity is then opened with the group's peer id, and the main screen shows
 * its chat fragment if it exists.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.MyGroupActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;

public class MyGroupItemClickListener implements AdapterView.OnItemClickListener {

	final MyGroupActivity activity;

	public MyGroupItemClickListener(MyGroupActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int groupIndex = position;

        // Outside the create-group flow, row 0 maps to no group and rows shift by one: position 3
        // reads the group at index 2, while position 0 gives -1 and returns.
        if (!MyGroupActivity.isFromCreateGroup(this.activity)) {
            groupIndex = position - 1;
        }

        if (groupIndex < 0) {
            return;
        }

        GroupEntity group = null;
        try {
            group = IMGroupManager.instance().getGroup(
                    MyGroupActivity.getGroups(this.activity)
                            .get(groupIndex)
                            .getGroupId());
        } catch (DBInitialFailedException e) {
            // A database init failure is only printed; group stays null and nothing opens.
            e.printStackTrace();
        }

        if (group != null) {
            Intent intent = new Intent(MyGroupActivity.getContext(this.activity),
                    GroupChatActivity.class);
            intent.putExtra("groupId", group.getPeerId());
            this.activity.openActivity(intent);
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                mainActivity.showChatFragment();
            }
        }
    }
}
