/*
 * Connects the chat input fragment's callbacks to the chat activity. Most handlers log, then
 * switch shared screen state: the swipe-back gesture, the scroll listener, message playback and
 * the loading-history flag. onDoodle and onRandom store whether the list was at the bottom in the
 * loading-history flag. onDoodleCancel and onDisplayFinished read the flag back to jump to the
 * last item, then clear it. Sending text or a recording is handed to the event handler through
 * runnables, so the sending happens outside these callbacks.
 */
package unnamed;

import android.view.View;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;

public class ChatInputListener implements ChatInputFragment.ChatInputCallbacks
{
    final ChatActivity activity;
    
    public ChatInputListener(final ChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBackward() {
        AppLogger.debug(ChatActivity.getLogTag(), "on backward");
        this.activity.onFinish();
    }
    
    @Override
    public void onCamera() {
        AppLogger.debug(ChatActivity.getLogTag(), "onCamera");
        ChatActivity.openTakePhoto(this.activity);
    }
    
    @Override
    public void onCheckAudioPlaying() {
        if (AudioPlayManager.getInstance().isPlayerPlaying()) {
            // The audio tip is shown only while a message is playing.
            ChatActivity.getAudioTipView(this.activity).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onDisableGesture() {
        ChatActivity.getSwipeBackLayout(this.activity).setEnableGesture(false);
    }
    
    @Override
    public void onDisplayFinished() {
        AppLogger.debug(ChatActivity.getLogTag(), "onDisplayFinished");
        // Scrolling is turned back on here because onDoodle and onRandom switched it off.
        ChatActivity.getScrollListener(this.activity).setEnabled(true);
        // If the list was at the bottom when input began, selecting the adapter count jumps to the
        // end. For example, 20 messages select 20. Clearing the flag makes this happen once.
        if (ChatActivity.isLoadingHistory(this.activity)) {
            ChatActivity.getMessageList(this.activity).setSelection(ChatActivity.getMessageAdapter(this.activity).getCount());
            ChatActivity.setLoadingHistory(this.activity, false);
        }
    }
    
    @Override
    public void onDoodle() {
        AppLogger.debug(ChatActivity.getLogTag(), "onDoodle");
        // Playback is blocked and the playing item is released before doodling, so no message
        // keeps playing under the panel.
        ChatActivity.getMessageList(this.activity).setCanPlayMsg(false);
        ChatActivity.getMessageList(this.activity).releasePlayingHolder();
        ChatActivity.closeLongClickPopup(this.activity);
        ChatActivity.getSwipeBackLayout(this.activity).setEnableGesture(false);
        ChatActivity.getScrollListener(this.activity).setEnabled(false);
        // Stores whether the list is at the bottom now, in the loading-history flag, so that
        // ending the doodle can scroll back down.
        ChatActivity.setLoadingHistory(this.activity, ChatActivity.getMessageList(this.activity).getAtBottom());
    }
    
    @Override
    public void onDoodleCancel() {
        AppLogger.debug(ChatActivity.getLogTag(), "onDoodleCancel");
        ChatActivity.getMessageList(this.activity).setCanPlayMsg(true);
        // Edge tracking is restored with mode 1, the same value onHideBottomContainer and
        // sendMessage use.
        ChatActivity.getSwipeBackLayout(this.activity).setEdgeTrackingEnabled(1);
        ChatActivity.getScrollListener(this.activity).setEnabled(true);
        // Jumps back to the end only when the input panel state is 4 and the list had been at the
        // bottom. Otherwise the scroll position stays as it is.
        if (ChatActivity.getInputFragment(this.activity).getPanelState() == 4 && ChatActivity.isLoadingHistory(this.activity)) {
            ChatActivity.getMessageList(this.activity).setSelection(ChatActivity.getMessageAdapter(this.activity).getCount());
            ChatActivity.setLoadingHistory(this.activity, false);
        }
        // A pending anonymity invite dialog is opened once the doodle ends.
        if (ChatActivity.isAnonymityInvitePending(this.activity)) {
            ChatActivity.openAnonymityInviteDialog(this.activity);
        }
    }
    
    @Override
    public void onHideBottomContainer() {
        AppLogger.debug(ChatActivity.getLogTag(), "onHideBottomContainer");
        ChatActivity.getSwipeBackLayout(this.activity).setEdgeTrackingEnabled(1);
        if (ChatActivity.isAnonymityInvitePending(this.activity)) {
            ChatActivity.openAnonymityInviteDialog(this.activity);
        }
        ChatActivity.invokeOnBottomContainerHidden(this.activity);
    }
    
    @Override
    public void onPrepare() {
        AppLogger.debug(ChatActivity.getLogTag(), "onPrepare");
        // Prepares the screen for input: it hides the tip fragment, releases the playing audio
        // item, hides the typing tip and closes the soft keyboard.
        ChatActivity.getTipFragment(this.activity).makeInvisible();
        ChatActivity.getMessageList(this.activity).releasePlayingHolder();
        ChatActivity.hideTypingTip(this.activity);
        InputMethodUtils.hideSoftInput(this.activity);
    }
    
    @Override
    public void onRandom() {
        AppLogger.debug(ChatActivity.getLogTag(), "onRandom");
        ChatActivity.getSwipeBackLayout(this.activity).setEnableGesture(false);
        // Stores the at-bottom state like onDoodle does, so the same flag can restore the position
        // later.
        ChatActivity.setLoadingHistory(this.activity, ChatActivity.getMessageList(this.activity).getAtBottom());
        ChatActivity.getScrollListener(this.activity).setEnabled(false);
    }
    
    @Override
    public void onStopPlayback() {
        AudioPlayManager.getInstance().stop();
    }
    
    @Override
    public void onTyping() {
        AppLogger.debug(ChatActivity.getLogTag(), "onTyping");
        // The typing notice goes to the peer only while the friend has not quit the anonymity
        // chat. The local typing tip is hidden in either case.
        if (!ChatActivity.isFriendQuitAnonymity(this.activity)) {
            ChatActivity.notifyInputing(this.activity);
        }
        ChatActivity.hideTypingTip(this.activity);
    }
    
    @Override
    public void sendMessage(final String content, final String path, final String name, final boolean isAppendUrl, final boolean includesVideo) {
        AppLogger.debug(ChatActivity.getLogTag(), "onSendMessage " + content);
        // The message is sent by the event handler. The gesture and scroll state below are
        // restored at once, without waiting for the send.
        EventHandler.getInstance().post(new SendChatMessageRunnable(this, content, path, name, isAppendUrl, includesVideo));
        ChatActivity.getSwipeBackLayout(this.activity).setEdgeTrackingEnabled(1);
        ChatActivity.getScrollListener(this.activity).setEnabled(true);
        if (ChatActivity.isAnonymityInvitePending(this.activity)) {
            // A pending invite dialog opens 100 ms later through the top bar's handler rather than
            // at once.
            ChatActivity.getTopBar(this.activity).postDelayed(new ChatInviteDialogRunnable(this), 100L);
        }
    }
    
    @Override
    public void onRecordFinished(final String path, final String md5, final int duration) {
        // The recording's path, duration and md5 become the runnable's content, pitch and
        // destName, and reach sendAudioMessage in that order.
        EventHandler.getInstance().post(new SendTypedMessageRunnable(this, path, duration, md5));
    }
}
