/*
 * Handles taps on a voice player. A tap with the audio file present stops any current playback and
 * gives the shared AudioPlayManager this holder's view, path and message id. It then tells the
 * action listener and, on first play, marks the message played and saves it. A long press stops
 * playback and hides the audio tip, and a tap on the unread marker opens the holder's text menu.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.db.entity.SessionType;
import com.prirara.msg.imservice.manager.IMGroupMessageManager;
import com.prirara.msg.imservice.manager.IMMessageManager;
import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

//音频播放回调
class AudioPlayCallback implements AudioPlayView.PlayActionListener {
    final AudioMessageHolder owner;

    AudioPlayCallback(AudioMessageHolder holder) {
        this.owner = holder;
    }

    @Override
    public void onPlayClick(View v) {
        // hasLocalAudio also refreshes owner.localPath, so play below uses this message's file;
        // with no file, the tap does nothing.
        if (AudioMessageHolder.hasLocalAudio(owner, owner.message)) {
            owner.mediaPlayed = owner.message.getBooleanAttribute("media_has_played", false);

            AudioPlayManager.getInstance().stop();
            AudioPlayManager.getInstance().setPlayView(owner.audioPlayView);
            AudioPlayManager.getInstance().play(owner.localPath);
            // syncPlayState compares this id with each bound message to reattach or drop play
            // views on later binds.
            AudioPlayManager.getInstance().setMsgId(owner.message.getLocalMsgId());
            if (owner.actionListener != null) {
                owner.actionListener.onAudioPlay(owner.position, !owner.mediaPlayed, false);
            }

            // Only the first play writes media_has_played; for a session type that is neither
            // group nor single, the flag stays in memory and is not saved.
            if (!owner.mediaPlayed) {
                owner.message.setBooleanAttribute("media_has_played", true);
                int sessionType = owner.message.getSessionType();
                if (sessionType == SessionType.SESSION_TYPE_GROUP.getSessionTypeCode()) {
                    IMGroupMessageManager.instance().updateMessage(owner.message);
                } else if (sessionType == SessionType.SESSION_TYPE_SINGLE.getSessionTypeCode()) {
                    IMMessageManager.instance().updateMessage(owner.message);
                }
            }
        }
    }

    @Override
    public void onPlayLongClick(View v) {
        AudioPlayManager.getInstance().stop();
        if (owner.actionListener != null) {
            owner.actionListener.hideAudioTip();
        }
    }

    @Override
    public void onUnreadClick(View v) {
        owner.showMenuWithText(v, owner.position, owner.localPath, owner.message);
    }
}
