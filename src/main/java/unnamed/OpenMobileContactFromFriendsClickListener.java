/*
 * Opens MobileContactActivity from the new friends screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;
import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;

/**
 * 打开 {@link MobileContactActivity}
 */
public class OpenMobileContactFromFriendsClickListener implements
        View.OnClickListener
{
    final NewFriendsActivity activity;

    public OpenMobileContactFromFriendsClickListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity,
                MobileContactActivity.class);
        // 8 marks the new friends entry. The add-contact screen opens the same activity with 7,
        // and rows in that list pass 4 on to the profile screen.
        intent.putExtra("add_friend_where_from", 8);
        this.activity.startActivity(intent);
    }
}
