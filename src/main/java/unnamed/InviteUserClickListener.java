/*
 * Starts inviting the selected contacts into the current group: it shows a progress dialog with
 * the invite-loading text, then passes the group and the selected contact list to
 * IMGroupManager.inviteUserIntoGroup.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMGroupManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.groupchat.activity.InviteContactsToGroupActivity;

/**
 * Invite click shows the loading dialog and asks {@link IMGroupManager}
 * to invite the selected contacts into the group.
 */
public class InviteUserClickListener extends ThrottledClickListener {

    final InviteContactsToGroupActivity activity;

    public InviteUserClickListener(InviteContactsToGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        // The progress dialog is shown before the request starts, and nothing in this method hides
        // it again.
        InviteContactsToGroupActivity.showProgress(this.activity,
                InviteContactsToGroupActivity.getContext(this.activity),
                R.string.invite_group_name_loading);
        IMGroupManager.instance().inviteUserIntoGroup(
                InviteContactsToGroupActivity.getGroup(this.activity),
                InviteContactsToGroupActivity.getSelectedContacts(this.activity));

    }
}
