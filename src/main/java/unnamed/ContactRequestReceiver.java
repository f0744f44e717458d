/*
 * Listens for broadcasts on the mobile contact screen. On an "action_request" broadcast that
 * carries a position, it stores the username at that position in the activity. It then reloads the
 * list adapter from the activity's contact list and redraws it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

public class ContactRequestReceiver extends
        BroadcastReceiver
{
    final MobileContactActivity activity;

    public ContactRequestReceiver(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("action_request"))
        {
            // -1 is the default when no position extra is sent, and such a broadcast changes
            // nothing.
            int position = intent.getIntExtra("position", -1);
            String username = intent.getStringExtra("username");
            if (position != -1)
            {
                this.activity.putUserPosition(username, position);
                MobileContactActivity.getAdapter(this.activity).updateContacts(MobileContactActivity.getContactList(this.activity));
                MobileContactActivity.getAdapter(this.activity).notifyDataSetChanged();
            }
        }
    }

}
