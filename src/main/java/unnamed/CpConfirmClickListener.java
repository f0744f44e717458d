/*
 * Handles the invite button in a CpAddAdapter row, choosing a screen by the user's state: invite
 * verification, or the profile screen with or without the extra "from" marker.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.contact.activity.InviteFriendVerifyActivity;
import com.selravik.wheetalk.app.profile.ProfileActivity;

class CpConfirmClickListener
        implements View.OnClickListener {
    final CpAddAdapter adapter;

    final CpUserEntity item;

    CpConfirmClickListener(CpAddAdapter cpAddAdapter, CpUserEntity cpUserEntity) {
        adapter = cpAddAdapter;
        item = cpUserEntity;
    }

    public void onClick(View v) {
        int state = item.getState();
        // The state is read at click time, so the value the adapter copied from the cache at bind
        // applies; values outside 0 to 2 open nothing.
        switch (state) {
            // State 0 opens invite verification with source 4 and the user's main name.
            case 0:
                Intent intent = new Intent();
                intent.setClass(adapter.context, InviteFriendVerifyActivity.class);
                intent.putExtra("source_from", 4);
                intent.putExtra("invite_user_name", item.getMainName());
                adapter.context.startActivity(intent);
                break;
            case 1:
                // State 1 opens the profile with from set to 13 and the whole entity, which
                // travels as a Serializable extra.
                Intent addCpIntent = new Intent(adapter.context, ProfileActivity.class);
                addCpIntent.putExtra("from", 13);
                addCpIntent.putExtra("intent_userentity", item);
                adapter.context.startActivity(addCpIntent);
                break;
            case 2:
                Intent profileIntent = new Intent(adapter.context, ProfileActivity.class);
                profileIntent.putExtra("intent_userentity", item);
                adapter.context.startActivity(profileIntent);
                break;
        }

    }

}
