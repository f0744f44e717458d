/*
 * Handles a tap on a swipe menu item in the new friends list. It takes the invitation at the
 * swiped row from the adapter and asks IMContactManager to delete it, using the current access
 * token and the invitation's peer id. It then removes that entry from the activity's invitation
 * list.
 */
package unnamed;

import com.prirara.msg.db.entity.InvitationEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.widget.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenu;

public class InvitationDeleteListener implements
        PullToRefreshSwipeMenuListView.OnMenuItemClickListener
{
    final NewFriendsActivity activity;

    public InvitationDeleteListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The menu index is not checked, so any item in the menu acts as delete.
     */
    @Override
    public void onMenuItemClick(int position,
                                SwipeMenu menu, int index)
    {
        InvitationEntity invitation = (InvitationEntity) NewFriendsActivity
                .getAdapter(this.activity).getItem(position);
        IMContactManager.instance().deleteInvitation(
                AccountManager.getInstance().getAccessToken(),
                invitation.getPeerId());
        NewFriendsActivity.getInvitations(this.activity).remove(invitation);
    }

}
