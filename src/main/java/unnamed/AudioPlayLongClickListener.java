/*
 * On a long press of the audio player, opens the holder's text menu for the player, position,
 * audio path and message, and consumes the event.
 */
package unnamed;

import android.view.View;

class AudioPlayLongClickListener implements View.OnLongClickListener {
    final AudioMessageViewHolder owner;

    AudioPlayLongClickListener(AudioMessageViewHolder holader) {
        owner = holader;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.showMenuWithText(owner.audioPlayView, owner.position, owner.audioPath, owner.message);
        return true;
    }
}
