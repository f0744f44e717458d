/*
 * Handles the accept button of the anonymity invite dialog by dismissing the dialog and then
 * branching on whether the friend has quit anonymity: if so, a gray toast says the request
 * expired; otherwise an accept request goes out for the current session and an "agreeing" progress
 * indicator is shown.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.imservice.manager.IMContactManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class AcceptAnonymityInviteListener implements View.OnClickListener {
    final ChatActivity activity;

    public AcceptAnonymityInviteListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChatActivity.getAnonymityInviteDialog(activity).dismiss();
        if (ChatActivity.isFriendQuitAnonymity(activity)) {
            ToastUtils.showGrayToastRes(ChatActivity.getChatContext(activity), R.string.anonymity_request_expired);
        } else {
            // The accept request is keyed by the session key and carries both the local user's and
            // the peer's info from the same session object.
            IMContactManager.instance().reqAcceptAnonymityInvite(ChatActivity.getSession(activity).getSessionKey(),
                    ChatActivity.getSession(activity).getUserInfo(), ChatActivity.getSession(activity).getPeerInfo());
            ChatActivity.showProgress(activity, ChatActivity.getChatContext(activity), R.string.agreeing);
        }
    }
}
