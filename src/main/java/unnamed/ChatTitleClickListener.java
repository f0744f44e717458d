/*
 * Handles taps on the chat title after click throttling. In an anonymity chat it opens the profile
 * popup, passing whether the session is normal and whether the friend has quit. Otherwise it opens
 * the chat settings screen with the peer contact and waits for its result under request code 900.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.prirara.msg.db.entity.UserEntity;
import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.activity.ChatSettingsActivity;

public class ChatTitleClickListener extends ThrottledClickListener
{
    final ChatActivity activity;
    
    public ChatTitleClickListener(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onThrottledClick(final View view) {
        boolean isNormalSession = true;
        if (ChatActivity.isAnonymityChat(this.activity)) {
            // A second rapid-click check, on top of the throttling, drops quick repeat taps in the
            // anonymity case only.
            if (!CommonUtils.isRapidClick()) {
                final int subType = ChatActivity.getSession(this.activity).getSubType();
                final ChatActivity activity = this.activity;
                // Sub type 1 marks the session as not normal; any other value leaves it normal.
                if (subType == 1) {
                    isNormalSession = false;
                }
                ChatActivity.openProfilePopup(activity, isNormalSession, ChatActivity.isFriendQuitAnonymity(this.activity));
            }
        }
        else {
            final UserEntity contact = IMContactManager.instance().findContact(ChatActivity.getPeerId(this.activity));
            final Intent intent = new Intent(ChatActivity.getChatContext(this.activity), ChatSettingsActivity.class);
            intent.putExtra("intent_userentity", contact);
            intent.putExtra("is_from_chat", true);
            this.activity.startActivityForResult(intent, 900);
        }
    }
}
