/*
 * A click on the tips cancel view asks the new friends activity to refresh its invitations list
 * through refreshInvitationsList.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

public class NewFriendsCpTipsCancelClickListener implements
        View.OnClickListener
{
    final NewFriendsActivity activity;

    public NewFriendsCpTipsCancelClickListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        NewFriendsActivity.refreshInvitationsList(this.activity);
    }
}
