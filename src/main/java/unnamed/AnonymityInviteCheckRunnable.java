/*
 * Decides when a pending anonymity invite is presented. The dialog opens at once only if the chat
 * page is resumed and the input area is idle enough. Otherwise the invite is recorded as pending
 * on both the activity and the session manager, unless an invite dialog is already on screen.
 */
package unnamed;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class AnonymityInviteCheckRunnable implements Runnable {
        final ChatActivity activity;

        public AnonymityInviteCheckRunnable(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            int inputState = ChatActivity.getInputFragment(activity).getInputMode();
            // True only when the page is resumed and the input mode is 1, or the mode is 6 with
            // its panel collapsed. For example, mode 6 with the panel expanded gives false.
            boolean deleted = ChatActivity.isPageResumed(activity) && (inputState == 1 || (inputState == 6 && !ChatActivity.getInputFragment(activity).isPanelExpanded()));
            if (deleted) {
                ChatActivity.openAnonymityInviteDialog(activity);
            } else {
                // An already visible dialog means the invite is being shown, so nothing is marked
                // pending.
                if (ChatActivity.getAnonymityInviteDialog(activity) != null && ChatActivity.getAnonymityInviteDialog(activity).isShowing()) {
                    return;
                }
                ChatActivity.setHasAnonymityInvite(activity,true);
                IMSessionManager.instance().setSessionInAnonymityInvite(ChatActivity.getSession(activity), true);
            }
        }
    }
