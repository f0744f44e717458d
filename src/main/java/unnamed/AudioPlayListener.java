/*
 * Connects the player widget's play, long-press and unread taps to the shared AudioPlayManager and
 * to the holder's action listener and menu.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

class AudioPlayListener implements AudioPlayView.PlayActionListener {
    final AudioMessageViewHolder owner;

    AudioPlayListener(AudioMessageViewHolder holailder) {
        owner = holailder;
    }

    @Override
    public void onPlayClick(View v) {
        // Playback starts only when the file exists. isAudioReady also refreshes audioPath, which
        // play reads below.
        if (owner.isAudioReady(owner.message)) {
            // Stopping first ends any other message's playback before the manager is pointed at
            // this view and message id.
            AudioPlayManager.getInstance().stop();
            AudioPlayManager.getInstance().setPlayView(owner.audioPlayView);
            AudioPlayManager.getInstance().setMsgId(owner.message.getLocalMsgId());
            AudioPlayManager.getInstance().play(owner.audioPath);
            if (owner.actionListener != null) {
                owner.actionListener.onAudioPlay(owner.position, false, false);
            }
        }
    }

    @Override
    public void onPlayLongClick(View v) {
        // A long press stops whatever is playing and hides the audio tip if a listener is set.
        AudioPlayManager.getInstance().stop();
        if (owner.actionListener != null) {
            owner.actionListener.hideAudioTip();
        }
    }

    @Override
    public void onUnreadClick(View v) {
        owner.showMenuWithText(v, owner.position, owner.audioPath, owner.message);
    }
}
