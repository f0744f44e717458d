/*
 * Opens AddContactActivity from the new friends screen. It passes the activity's unread count
 * under "unread_mobile_count" in the starting intent, so the add-contact screen has that count
 * from the start.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.AddContactActivity;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

/**
 * 打开 {@link AddContactActivity}
 */
public class OpenAddContactClickListener implements
        View.OnClickListener
{
    final NewFriendsActivity activity;

    public OpenAddContactClickListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity,
                AddContactActivity.class);
        intent.putExtra("unread_mobile_count",
                NewFriendsActivity.getUnreadCount(this.activity));
        this.activity.startActivity(intent);
    }
}
