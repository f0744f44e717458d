package unnamed;

import android.view.View;

import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

/**
 * A long press on a voice message's play view goes to the row that owns it (its menu).
 */
public class PlayViewLongClickListener implements View.OnLongClickListener {
    final AudioPlayView playView;

    public PlayViewLongClickListener(AudioPlayView playView) {
        this.playView = playView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (AudioPlayView.getActionListener(playView) != null) {
            AudioPlayView.getActionListener(playView).onPlayLongClick(v);
            return true;
        }
        return false;
    }
}
