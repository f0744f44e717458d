/*
 * Leaves the new friends screen on a back click by calling the activity's openMainActivityFrom.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

public class NewFriendsBackClickListener implements
        View.OnClickListener
{
    final NewFriendsActivity activity;

    public NewFriendsBackClickListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        NewFriendsActivity.openMainActivityFrom(this.activity);
    }
}
