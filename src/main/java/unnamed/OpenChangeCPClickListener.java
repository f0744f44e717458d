/*
 * Starts ChangeCPActivity from the new friends screen and then refreshes that screen's invitation
 * view.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.settings.activity.ChangeCPActivity;

public class OpenChangeCPClickListener implements
        View.OnClickListener
{
    final NewFriendsActivity activity;

    public OpenChangeCPClickListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity, ChangeCPActivity.class);
        this.activity.startActivity(intent);
        // startActivity returns at once, so this refresh runs immediately, not after the new
        // screen closes.
        NewFriendsActivity.refreshInvitationsView(this.activity);
    }
}
