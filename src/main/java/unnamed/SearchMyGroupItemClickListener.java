/*
 * Opens the chat of a tapped group in the group search results. The position indexes the
 * activity's group list directly, and the entry, as a GroupBriefEntity, is resolved by group id to
 * a full group through IMGroupManager. When found, GroupChatActivity is opened with the group's
 * peer id and the main screen shows its chat fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.GroupBriefEntity;
import com.prirara.msg.db.entity.GroupEntity;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SearchMyGroupActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;

public class SearchMyGroupItemClickListener implements AdapterView.OnItemClickListener {

	final SearchMyGroupActivity activity;

	public SearchMyGroupItemClickListener(SearchMyGroupActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupEntity group = null;
        try {
            // Position is used as is, with no header offset; an entry of any other type fails the
            // GroupBriefEntity cast.
            group = IMGroupManager.instance()
                    .getGroup(
                            ((GroupBriefEntity) SearchMyGroupActivity.getAllGroups(this.activity).get(position))
                                    .getGroupId());
        } catch (DBInitialFailedException e) {
            // On a database init failure the trace is printed and group stays null, so the tap
            // does nothing.
            e.printStackTrace();
        }
        if (group != null) {
            Intent intent = new Intent(SearchMyGroupActivity.getContext(this.activity),
                    GroupChatActivity.class);
            intent.putExtra("groupId", group.getPeerId());
            SearchMyGroupActivity.openActivity(this.activity, intent);
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                mainActivity.showChatFragment();
            }
        }
    }
}
