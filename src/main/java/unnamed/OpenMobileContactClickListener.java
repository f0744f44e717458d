/*
 * Opens MobileContactActivity from the add-contact screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.AddContactActivity;
import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;

/**
 * {@link AddContactActivity} 点击 添加手机联系人
 */
public class OpenMobileContactClickListener implements
        View.OnClickListener
{
    final AddContactActivity activity;

    public OpenMobileContactClickListener(AddContactActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {

        Intent intent = new Intent(this.activity,
                MobileContactActivity.class);
        // 7 marks this entry point. The new friends screen opens the same activity with 8, and the
        // contact list passes 4 on to the profile screen.
        intent.putExtra("add_friend_where_from", 7);
        this.activity.startActivity(intent);

    }
}
