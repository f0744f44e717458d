/*
 * Handles the three actions of the blacklist popup. Each action first dismisses the popup, then
 * checks the network: with no network it shows a gray network-error toast and sends nothing.
 * Otherwise it starts a progress dialog and asks the account manager to add or remove the peer's
 * main name. The outcome comes back through a callback fetched from the activity, and each of the
 * three actions passes a different one, so the callback alone decides what happens after the
 * server answers.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;

public class ChatBlacklistPopupListener implements BlacklistPopup.BlacklistListener
{
    final ChatActivity activity;
    
    public ChatBlacklistPopupListener(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBlacklist() {
        ChatActivity.getBlacklistPopup(this.activity).dismiss();
        if (!NetworkUtil.isNetworkAvailable(ChatActivity.getChatContext(this.activity))) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), ChatActivity.getChatContext(this.activity).getString(R.string.chat_record_network_error));
        }
        else {
            // The progress dialog starts before the request is sent, so it is already up when a
            // callback dismisses it.
            ChatActivity.startProgress(this.activity, ChatActivity.getChatContext(this.activity), R.string.on_operation, true);
            // Sends the same add-to-blacklist request as onBlacklistAndReport; only the callback
            // passed with it differs.
            AccountManager.getInstance().addToBlacklist(ChatActivity.getPeerUser(this.activity).getMainName(), ChatActivity.getBlacklistCallback(this.activity));
        }
    }
    
    @Override
    public void onCancelBlacklist() {
        ChatActivity.getBlacklistPopup(this.activity).dismiss();
        if (!NetworkUtil.isNetworkAvailable(ChatActivity.getChatContext(this.activity))) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), ChatActivity.getChatContext(this.activity).getString(R.string.chat_record_network_error));
        }
        else {
            ChatActivity.startProgress(this.activity, ChatActivity.getChatContext(this.activity), R.string.on_operation, true);
            // The only action that removes the name; its result goes to the activity's update
            // callback rather than the blacklist callback.
            AccountManager.getInstance().removeFromBlacklist(ChatActivity.getPeerUser(this.activity).getMainName(), ChatActivity.getBlacklistUpdateCallback(this.activity));
        }
    }
    
    @Override
    public void onBlacklistAndReport() {
        ChatActivity.getBlacklistPopup(this.activity).dismiss();
        if (!NetworkUtil.isNetworkAvailable(ChatActivity.getChatContext(this.activity))) {
            ToastUtils.showGrayToast(ApplicationContext.getInstance(), ChatActivity.getChatContext(this.activity).getString(R.string.chat_record_network_error));
        }
        else {
            ChatActivity.startProgress(this.activity, ChatActivity.getChatContext(this.activity), R.string.on_operation, true);
            // Sends the same add-to-blacklist request as onBlacklist; only the callback passed
            // with it differs.
            AccountManager.getInstance().addToBlacklist(ChatActivity.getPeerUser(this.activity).getMainName(), ChatActivity.getBlockCallback(this.activity));
        }
    }
}
