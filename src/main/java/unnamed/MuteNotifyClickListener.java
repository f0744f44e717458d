/*
 * Toggles the group's notification setting from the settings screen. It shows a progress
 * indicator, flips the activity's shouldNotify flag, then sends the new mute_notify value to
 * IMGroupManager.updateGroup as a one-entry map.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class MuteNotifyClickListener extends ThrottledClickListener {

    final GroupChatSettingsActivity activity;

    public MuteNotifyClickListener(GroupChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        GroupChatSettingsActivity.showProgress(this.activity, GroupChatSettingsActivity.getContext(this.activity),
                R.string.settings_set_loading);
        // The local flag is flipped before the code is derived and the update is sent, so the code
        // below reflects the new state.
        GroupChatSettingsActivity.setShouldNotify(this.activity, !GroupChatSettingsActivity.getShouldNotify(this.activity));
        // The new state maps to a code: notifications off gives 2, on gives 1. For example,
        // shouldNotify true becomes false, so "2" is sent.
        int muteNotify = !GroupChatSettingsActivity.getShouldNotify(this.activity) ? 2 : 1;
        Map<String, String> addList = new HashMap<String, String>();
        addList.put("mute_notify", Integer.toString(muteNotify));
        IMGroupManager.instance().updateGroup(
                GroupChatSettingsActivity.getGroup(this.activity), null, addList);
    }

}
