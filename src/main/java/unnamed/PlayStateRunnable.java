/*
 * Runnable that ends the loading display on an AudioRecordViewMulti by hiding its progress view
 * and showing its play icon. It then sets the icon's image and its Boolean tag from the playing
 * flag.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.media.audio.widget.AudioRecordViewMulti;

public class PlayStateRunnable implements Runnable {
    boolean playing ;

    AudioRecordViewMulti recordView ;

    public PlayStateRunnable(AudioRecordViewMulti recordView , boolean playing) {
        this.recordView  = recordView ;
        this.playing = playing ;
    }

    public void run() {
        AudioRecordViewMulti.getProgressView(recordView).setVisibility(View.INVISIBLE);
        AudioRecordViewMulti.getPlayIcon(recordView).setVisibility(View.VISIBLE);
        if (playing) {
            // This tag is the state PlayToggleClickListener reads: true goes with the play image,
            // false with the stop image.
            AudioRecordViewMulti.getPlayIcon(recordView).setTag(Boolean.valueOf(true));
            AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_play_multi);
            return;
        }
        AudioRecordViewMulti.getPlayIcon(recordView).setTag(Boolean.valueOf(false));
        AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_stop_multi);
    }
}
