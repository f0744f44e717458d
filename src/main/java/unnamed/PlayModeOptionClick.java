/*
 * Click handler for the card popup's play-mode slot. It closes the popup and restarts the
 * message's audio on the other output. It also reports the play to a chat or group-chat screen and
 * flips the slot's tag for the next click.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.app.chat.activity.ChatActivity;
import com.selravik.wheetalk.app.chat.groupchat.activity.GroupChatActivity;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

class PlayModeOptionClick implements View.OnClickListener {
    final CardLongClickPopup owner;
    final AudioPlayView audioView;
    final String path;
    final MessageEntity message;
    final int position;

    PlayModeOptionClick(CardLongClickPopup owner, AudioPlayView audioView, String path, MessageEntity message, int position) {
        this.owner = owner;
        this.audioView = audioView;
        this.path = path;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
        // Current playback is stopped and the target view is bound before the new output is
        // started.
        AudioPlayManager.getInstance().stop();
        AudioPlayManager.getInstance().setPlayView(audioView);
        // True was stored when the speaker was active, so true routes to the earpiece and false to
        // the speaker.
        if ((Boolean) v.getTag()) {
            AudioPlayManager.getInstance().playOnEarpiece(path);
        } else {
            AudioPlayManager.getInstance().playOnSpeaker(path);
        }
        // The message must be non-null here, because its local id is read for the play manager.
        AudioPlayManager.getInstance().setMsgId(message.getLocalMsgId());
        // A message not sent by the user counts as received for the activity callback.
        boolean isReceived = !MessageHelper.isFromMe(message);
        if (owner.context instanceof ChatActivity) {
            ((ChatActivity) owner.context).onAudioPlay(position, isReceived, true);
        } else if (owner.context instanceof GroupChatActivity) {
            ((GroupChatActivity) owner.context).onAudioPlay(position, isReceived, true);
        }
        // Flipping the tag makes a repeated click on the same slot pick the opposite output.
        v.setTag(!(Boolean) v.getTag());
    }
}
