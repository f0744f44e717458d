/*
 * Opens SearchToAddActivity from the new friends screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.NewFriendsActivity;
import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;

/**
 * 打开 {@link SearchToAddActivity}
 */
public class OpenSearchFromFriendsClickListener implements
        View.OnClickListener
{
    final NewFriendsActivity activity;

    public OpenSearchFromFriendsClickListener(NewFriendsActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity,
                SearchToAddActivity.class);
        // 2 marks the new friends screen as the source. The add-contact screen passes 1 under the
        // same key.
        intent.putExtra("add_friend_search", 2);
        this.activity.startActivity(intent);
    }
}
