package unnamed;

import android.view.View;

import com.selravik.wheetalk.media.audio.widget.AudioPlayView;

/**
 * A tap on a voice message's play view goes to the row that owns it.
 */
public class PlayViewClickListener implements View.OnClickListener {
    final AudioPlayView playView;

    public PlayViewClickListener(AudioPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        if (AudioPlayView.getActionListener(playView) != null) {
            AudioPlayView.getActionListener(playView).onPlayClick(v);
        }
    }
}
