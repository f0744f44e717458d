/*
 * Receives the chat input fragment's events for a group chat and applies them to
 * GroupChatActivity's message list, swipe-back layout and scroll listener. Text and voice sends
 * are wrapped in Runnables and posted to EventHandler instead of being sent inline. Doodle and
 * random modes turn off gestures and the scroll listener, and store in the loading-history flag
 * whether the list was at the bottom. The later cancel, hide or display-finished events turn these
 * back on and, if the flag is set, jump to the end and clear it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.selravik.wheetalk.app.chat.base.fragment.ChatInputFragment;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.app.home.activity.MainActivity;

public class GroupChatInputCallback implements ChatInputFragment.ChatInputCallbacks {

    final GroupChatActivity activity;

    public GroupChatInputCallback(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sendMessage(String content, String textType, String effectText, boolean containsUrl, boolean normalText) {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onSendMessage " + content);
        // Arguments are captured in a SendMessageTask and posted to EventHandler. The re-enabling
        // lines below do not wait for that task.
        EventHandler.getInstance().post(new SendMessageTask(this, content, textType,
                effectText, containsUrl, normalText));
        // Edge tracking value 1 is the same value restored in onDoodleCancel and
        // onHideBottomContainer after gestures were disabled.
        GroupChatActivity.getSwipeBackLayout(this.activity).setEdgeTrackingEnabled(1);
        GroupChatActivity.getScrollListener(this.activity).setEnabled(true);
    }

    @Override
    public void onRecordFinished(String content, String soundFile, int length) {
        // The argument order changes here: the recording length goes into the task's type field
        // and the sound file into its extra field, matching sendAudioMessage(text, type, extra).
        EventHandler.getInstance().post(new SendTypedMessageTask(this, content, length, soundFile));
    }

    @Override
    public void onBackward() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "on backward");
        final Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.openActivity(intent);
    }

    @Override
    public void onTyping() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onTyping");
        // Releases the list's playing holder as soon as typing is reported.
        GroupChatActivity.getMessageList(this.activity).releasePlayingHolder();
    }

    @Override
    public void onCamera() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onCamera");
        GroupChatActivity.openTakePhoto(this.activity);
    }

    @Override
    public void onDisplayFinished() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onDisplayFinished");
        GroupChatActivity.getScrollListener(this.activity).setEnabled(true);
        if (GroupChatActivity.isLoadingHistory(this.activity)) {
            // Uses getCount() as the position, for example 20 with 20 messages, to land at the end
            // of the list. The flag is then cleared so a later event does not jump again.
            GroupChatActivity.getMessageList(this.activity).setSelection(GroupChatActivity.getMessageAdapter(this.activity).getCount());
            GroupChatActivity.setLoadingHistory(this.activity, false);
        }
    }

    @Override
    public void onDoodleCancel() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onDoodleCancel");
        GroupChatActivity.getMessageList(this.activity).setCanPlayMsg(true);
        GroupChatActivity.getSwipeBackLayout(this.activity).setEdgeTrackingEnabled(1);
        GroupChatActivity.getScrollListener(this.activity).setEnabled(true);
        // Only input mode 4 restores the position here; mode 3 is handled in
        // onHideBottomContainer. In any other mode the flag stays set.
        if (GroupChatActivity.getInputFragment(this.activity).getInputMode() == 4
                && GroupChatActivity.isLoadingHistory(this.activity)) {
            GroupChatActivity.getMessageList(this.activity).setSelection(GroupChatActivity.getMessageAdapter(this.activity).getCount());
            GroupChatActivity.setLoadingHistory(this.activity, false);
        }
    }

    @Override
    public void onPrepare() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onPrepare");
        InputMethodUtils.hideSoftInput(this.activity);
        GroupChatActivity.getTipFragment(this.activity).makeInvisible();
    }

    @Override
    public void onDoodle() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onDoodle");
        // Blocks message playback, releases any playing holder and closes the long-click popup
        // before gestures and scrolling are switched off.
        GroupChatActivity.getMessageList(this.activity).setCanPlayMsg(false);
        GroupChatActivity.getMessageList(this.activity).releasePlayingHolder();
        GroupChatActivity.closeLongClickPopup(this.activity);
        GroupChatActivity.getSwipeBackLayout(this.activity).setEnableGesture(false);
        GroupChatActivity.getScrollListener(this.activity).setEnabled(false);
        // Reuses the loading-history flag to record whether the list was at the bottom, so a later
        // cancel or hide event knows whether to return to the end.
        GroupChatActivity.setLoadingHistory(this.activity, GroupChatActivity.getMessageList(this.activity).getAtBottom());
    }

    @Override
    public void onRandom() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onRandom");
        GroupChatActivity.getSwipeBackLayout(this.activity).setEnableGesture(false);
        GroupChatActivity.setLoadingHistory(this.activity, GroupChatActivity.getMessageList(this.activity).getAtBottom());
        GroupChatActivity.getScrollListener(this.activity).setEnabled(false);
    }

    @Override
    public void onStopPlayback() {
        AudioPlayManager.getInstance().stop();
    }

    @Override
    public void onDisableGesture() {
        GroupChatActivity.getSwipeBackLayout(this.activity).setEnableGesture(false);
    }

    @Override
    public void onHideBottomContainer() {
        AppLogger.debug(GroupChatActivity.getLogTag(), "onHideBottomContainer");
        if (GroupChatActivity.getInputFragment(this.activity).getInputMode() == 3
                && GroupChatActivity.isLoadingHistory(this.activity)) {
            GroupChatActivity.getMessageList(this.activity).setSelection(GroupChatActivity.getMessageAdapter(this.activity).getCount());
            GroupChatActivity.setLoadingHistory(this.activity, false);
        }
        GroupChatActivity.getSwipeBackLayout(this.activity).setEdgeTrackingEnabled(1);
        GroupChatActivity.invokeOnBottomContainerHidden(this.activity);
    }

    @Override
    public void onCheckAudioPlaying() {
        // The tip view is shown only while the player is playing. Nothing is hidden when it is
        // not.
        if (AudioPlayManager.getInstance().isPlayerPlaying()) {
            GroupChatActivity.getAudioTipView(this.activity).setVisibility(View.VISIBLE);
        }
    }

}
