package unnamed;

import com.prirara.msg.imservice.manager.IMSessionManager;
import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

/**
 * Every action closes the anonymity menu before doing its work.
 */
public class AnonymityDialogListener implements AnonymityMenuDialog.ProfileActionListener
{
    final ChatActivity activity;
    
    public AnonymityDialogListener(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onAddFriend() {
        ChatActivity.getAnonymityMenu(this.activity).dismiss();
        ChatActivity.invokeShowAnonymityOptions(this.activity);
    }
    
    @Override
    public void onBlacklist() {
        ChatActivity.getAnonymityMenu(this.activity).dismiss();
        ChatActivity.invokeShowChatMenu(this.activity);
    }
    
    @Override
    public void onReport() {
        ChatActivity.getAnonymityMenu(this.activity).dismiss();
        // If the friend has already quit, only a toast is shown. Otherwise the session is removed
        // and the friend is marked as quit, so a second report reaches the toast.
        if (ChatActivity.getFriendQuitAnonymity(this.activity)) {
            ToastUtils.showGrayToastRes(ChatActivity.getChatContext(this.activity), R.string.anonymity_chat_friend_has_quit);
        }
        else {
            IMSessionManager.instance().removeAnonymitySession(ChatActivity.getSession(this.activity), true, true);
            ChatActivity.setFriendQuitAnonymity(this.activity, true);
        }
    }
    
    @Override
    public void onSendRemove() {
        ChatActivity.getAnonymityMenu(this.activity).dismiss();
        ChatActivity.invokeRequestAnonymityFriend(this.activity);
    }
}
