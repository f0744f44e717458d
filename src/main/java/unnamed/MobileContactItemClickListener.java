/*
 * Opens ProfileActivity for a tapped mobile contact. It passes the contact entity, the row
 * position and an add_friend_where_from of 4. The screen is started for a result with request code
 * 200, so the result comes back to this activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.entity.ContactEntity;
import com.selravik.wheetalk.app.contact.activity.MobileContactActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

/**
 * 手机联系人点击事件
 * {@link MobileContactActivity}
 */
public class MobileContactItemClickListener implements
        AdapterView.OnItemClickListener
{
    final MobileContactActivity activity;

    public MobileContactItemClickListener(MobileContactActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id)
    {
        ContactEntity contact = MobileContactActivity
                .getAdapter(this.activity).getContact(position);
        Intent intent = new Intent(this.activity, ProfileActivity.class);
        intent.putExtra("intent_userentity", contact);
        int isFriend = contact.getIsFriend();

        // "from" = 13 is added only when isFriend is neither 1 nor 0. SortContactsThread sets
        // every sorted entry to 1 or 0, so entries from that list do not get it.
        if ((isFriend != 1) && (isFriend != 0))
            intent.putExtra("from", 13);

        intent.putExtra("position", position);
        intent.putExtra("add_friend_where_from", 4);
        this.activity.startActivityForResult(intent, 200);
    }
}
