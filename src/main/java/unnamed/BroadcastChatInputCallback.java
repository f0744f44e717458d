/*
 * Reacts to events from the broadcast chat input board on behalf of BroadcastChatActivity. Sending
 * text or voice does not send anything directly. Instead it packs the content into an Intent for
 * ChooseContactsActivity, tagged "type_text" or "type_audio", and starts that screen. Other events
 * log, toggle the back icon, finish the activity or open the camera, and the activity's views are
 * reached through static accessors on BroadcastChatActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.selravik.wheetalk.app.broastcastchat.activity.BroadcastChatActivity;
import com.selravik.wheetalk.app.broastcastchat.activity.ChooseContactsActivity;
import com.selravik.wheetalk.app.broastcastchat.widget.BroadcastChatInputBoard;

public class BroadcastChatInputCallback implements BroadcastChatInputBoard.ActionListener {
    final BroadcastChatActivity host;

    public BroadcastChatInputCallback(BroadcastChatActivity activity) {
        this.host = activity;
    }

    @Override
    public void onSend(String messageId, String messageType, String statisticsId, boolean usedShortcut, boolean isDoodle) {
        AppLogger.debug("BroadcastChatActivity", "onSendMessage " + messageId);
        // The extra keys stay exactly as written and the receiver must read them the same way.
        // messageId goes under text_content, isDoodle under is_normal_text and usedShortcut under
        // text_contains_url.
        Intent chooseContacts = new Intent(this.host, ChooseContactsActivity.class);
        chooseContacts.putExtra("type", "type_text");
        chooseContacts.putExtra("text_content", messageId);
        chooseContacts.putExtra("text__message_type", messageType);
        chooseContacts.putExtra("text_statistics_id", statisticsId);
        chooseContacts.putExtra("is_normal_text", isDoodle);
        chooseContacts.putExtra("text_contains_url", usedShortcut);
        // GT-N7100 上先隐藏键盘, 再启动选择联系人页面
        if ("GT-N7100".equals(Build.MODEL)) {
            InputMethodUtils.hideSoftInput(this.host);
            BroadcastChatActivity.getInputBoard(this.host).post(new SendIntentTask(this, chooseContacts));
        } else {
            this.host.startActivity(chooseContacts);
        }
    }

    @Override
    public void onBackPressed() {
        AppLogger.debug("BroadcastChatActivity", "onBackward");
        this.host.finish();
    }

    @Override
    public void onInputClosed() {
        AppLogger.debug("BroadcastChatActivity", "onDoodleCancel");
        // This restores the back icon that onDoodleStart hides. INVISIBLE keeps the icon's layout
        // space while it is hidden, so nothing shifts when it comes back.
        BroadcastChatActivity.getBackIcon(this.host).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDoodleStart() {
        BroadcastChatActivity.getBackIcon(this.host).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEffectPanelShown() {
        // Opening the effects panel clears the text-animator guide setting through ToggleSettings.
        ToggleSettings.clearTextAnimatorGuide();
    }

    @Override
    public void onVoiceSend(String audioPath, String audioMd5, int audioDuration) {
        Intent audioIntent = new Intent(this.host, ChooseContactsActivity.class);
        audioIntent.putExtra("type", "type_audio");
        audioIntent.putExtra("file_path", audioPath);
        audioIntent.putExtra("audio_md5", audioMd5);
        // The duration key is upper case, unlike the other extras, and the receiver has to match
        // it exactly.
        audioIntent.putExtra("AUDIO_DURATION", audioDuration);
        this.host.startActivity(audioIntent);
    }

    // 空方法
    @Override
    public void onRecordStop() {}
    @Override
    public void onEmoticonPanelShown() {}

    @Override
    public void onEditStart() {
        AppLogger.debug("BroadcastChatActivity", "onTyping");
    }

    @Override
    public void onRecordStart() {
        AppLogger.debug("BroadcastChatActivity", "onCamera");
        // The record-start event opens the camera through the activity rather than starting audio
        // recording here.
        BroadcastChatActivity.startCameraFromActivity(this.host);
    }
}
