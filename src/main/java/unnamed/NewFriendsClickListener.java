package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

public class NewFriendsClickListener implements
        View.OnClickListener
{
    final NewFriendsActivity activity;

    public NewFriendsClickListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Refreshes the invitation list on click; the clicked view is ignored.
        NewFriendsActivity.refreshInvitationsList(this.activity);
    }
}
