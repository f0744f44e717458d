/*
 * Accepts an invitation from the new friends list. It shows a loading indicator with the
 * friend_sending_request text, then asks the shared AccountManager to accept the invitation by the
 * inviter's username.
 */
package unnamed;

import com.prirara.msg.db.entity.InvitationEntity;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

public class InvitationAcceptListener implements
        InvitationAdapter.InvitationActionListener
{
    final NewFriendsActivity activity;

    public InvitationAcceptListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onInvitationAccepted(InvitationEntity invitation)
    {
        NewFriendsActivity.showLoading(this.activity, this.activity,
                R.string.friend_sending_request);
        AccountManager.getInstance().acceptInvitation(
                invitation.getUsername());
    }

}
