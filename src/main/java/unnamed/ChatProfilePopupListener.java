/*
 * Turns the anonymity profile popup's actions into activity calls. onAddFriend opens the blacklist
 * popup, onBlacklist opens the report popup, and onSendRemove adds the anonymous peer as a friend.
 * onReport leaves the anonymity chat: if the friend has already quit it only shows a toast,
 * otherwise it removes the session from the session manager and marks the friend as quit.
 */
package unnamed;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

/**
 * Every action closes the anonymity menu before doing its work. The callbacks follow the
 * popup's buttons in order (blacklist, report, send/remove, add friend, each through its
 * ProfilePopup...ClickListener), not their names.
 */
public class ChatProfilePopupListener implements ProfilePopupWindow.ProfileActionListener
{
    final ChatActivity activity;
    
    public ChatProfilePopupListener(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAddFriend() {
        ChatActivity.getProfilePopup(this.activity).dismiss();
        ChatActivity.openBlacklistPopup(this.activity);
    }
    
    @Override
    public void onBlacklist() {
        ChatActivity.getProfilePopup(this.activity).dismiss();
        ChatActivity.openReportPopup(this.activity);
    }
    
    @Override
    public void onReport() {
        ChatActivity.getProfilePopup(this.activity).dismiss();
        // The quit flag keeps the session from being removed twice: once it is set below, a second
        // tap only shows the toast.
        if (ChatActivity.isFriendQuitAnonymity(this.activity)) {
            ToastUtils.showGrayToastRes(ChatActivity.getChatContext(this.activity), R.string.anonymity_chat_friend_has_quit);
        }
        else {
            IMSessionManager.instance().removeAnonymitySession(ChatActivity.getSession(this.activity), true, true);
            ChatActivity.setFriendQuitAnonymity(this.activity, true);
        }
    }
    
    @Override
    public void onSendRemove() {
        ChatActivity.getProfilePopup(this.activity).dismiss();
        ChatActivity.addAnonymityFriend(this.activity);
    }
}
