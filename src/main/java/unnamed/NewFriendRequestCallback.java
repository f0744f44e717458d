/*
 * Handles acceptance of an invitation reported by the invitation adapter. It first shows a loading
 * indicator on the new-friends screen, then sends a friend invite to the invitation's username.
 */
package unnamed;

import com.prirara.msg.db.entity.InvitationEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

public class NewFriendRequestCallback implements InvitationAdapter.InvitationActionListener {

    final NewFriendsActivity activity;

    public NewFriendRequestCallback(NewFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInvitationAccepted(InvitationEntity entity) {
        NewFriendsActivity.showLoading(activity, activity, R.string.friend_sending_request);
        AccountManager.getInstance().inviteFriend(entity.getUsername(), null);
    }
}
