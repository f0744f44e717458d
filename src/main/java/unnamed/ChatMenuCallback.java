/*
 * Receives one row's popup menu choices and forwards them to the holder's action listener, using
 * the view, message and position captured when the menu opened. Delete runs the holder's onDeleted
 * hook first and stops audio if the deleted message is the one playing, then asks the screen to
 * delete. Save only calls the holder's onMenuDismissed hook.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.message.MessageEntity;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

class ChatMenuCallback implements CardLongClickPopup.CardActionListener {
    final BaseChatViewHolder holder;
    final View view;
    final MessageEntity message;
    final int position;

    ChatMenuCallback(BaseChatViewHolder holder, View view, MessageEntity message, int position) {
        this.holder = holder;
        this.view = view;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onDelete() {
        AppLogger.debug(BaseChatViewHolder.TAG, "ondelete" + this.holder.position);
        this.holder.onDeleted();
        // Stop playback when the deleted message is the one currently playing
        if (this.view instanceof AudioPlayView && this.message.getLocalMsgId() == AudioPlayManager.getInstance().getMsgId()) {
            AudioPlayManager.getInstance().stop();
            if (this.holder.actionListener != null) {
                this.holder.actionListener.hideAudioTip();
            }
        }
        if (this.holder.actionListener != null) {
            // This uses the position captured at menu time, while the log above prints
            // holder.position at delete time.
            this.holder.actionListener.onDeleteMessage(this.position);
        }
    }

    @Override
    public void onCopy() {
        if (this.holder.actionListener != null) {
            this.holder.actionListener.onCopyMessage(this.position);
        }
    }

    @Override
    public void onSave() {
        this.holder.onMenuDismissed();
    }

    @Override
    public void onForward(MessageEntity forward) {
        if (this.holder.actionListener != null) {
            this.holder.actionListener.onForwardMessage(forward);
        }
    }
}
