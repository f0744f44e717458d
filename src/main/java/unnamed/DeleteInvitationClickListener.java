/*
 * When the clicked view fires, deletes the pending friend invitation for the peer id fixed at
 * construction. It passes the current account's access token to the contact manager.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

public class DeleteInvitationClickListener implements View.OnClickListener {

    final NewFriendsActivity activity;
    final long peerId;

    public DeleteInvitationClickListener(NewFriendsActivity activity, long peerId) {
        this.activity = activity;
        this.peerId = peerId;
    }

    @Override
    public void onClick(View v) {
        IMContactManager.instance().deleteInvitation(AccountManager.getInstance().getAccessToken(), peerId);
    }
}
