/*
 * Opens the contact picker for creating a group chat, starting from the current chat. The
 * preselected list holds the current user's name and, if different, the peer's main name. It is
 * passed as "intent_selected_contacts" together with a "create_group_from" value of 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.SelectContactsToCreateGroupActivity;

import java.util.ArrayList;

public class CreateGroupClickListener extends ThrottledClickListener {
    final ChatSettingsActivity activity;

    public CreateGroupClickListener(ChatSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        Intent intent = new Intent(ChatSettingsActivity.getContext(activity), SelectContactsToCreateGroupActivity.class);
        ArrayList<String> intentTo = new ArrayList<>();
        String userName = AccountManager.getInstance().getUsername();
        intentTo.add(userName);
        // The peer is added only when its main name differs from the user's own. A chat with
        // oneself therefore yields a one-entry list instead of a duplicate.
        if (!userName.equals(ChatSettingsActivity.getPeerUser(activity).getMainName())) {
            intentTo.add(ChatSettingsActivity.getPeerUser(activity).getMainName());
        }
        intent.putStringArrayListExtra("intent_selected_contacts", intentTo);
        intent.putExtra("create_group_from", 3);
        activity.startActivity(intent);
    }
}
