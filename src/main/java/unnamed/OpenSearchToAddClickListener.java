/*
 * Opens SearchToAddActivity from the add-contact screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.AddContactActivity;
import com.selravik.wheetalk.app.contact.activity.SearchToAddActivity;

/**
 * 打开{@link SearchToAddActivity}
 */
public class OpenSearchToAddClickListener implements View.OnClickListener
{
    final AddContactActivity activity;

    public OpenSearchToAddClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity,
                SearchToAddActivity.class);
        // 1 marks the add-contact screen as the source. The new friends screen passes 2 under the
        // same "add_friend_search" key.
        intent.putExtra("add_friend_search", 1);
        this.activity.startActivity(intent);
    }
}
