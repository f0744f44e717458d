/*
 * Throttled click handler that flips the play icon's Boolean tag and image and tells the record
 * view's preview listener, when one is set, to start or stop.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.media.audio.widget.AudioRecordViewMulti;

public class PlayToggleClickListener extends ThrottledClickListener {
   AudioRecordViewMulti recordView;

    public PlayToggleClickListener( AudioRecordViewMulti recordView) {
        this.recordView = recordView;
    }

    @Override
    public void onThrottledClick(View v) {
        // The tag must already hold a Boolean, as PlayStateRunnable sets it, or the cast fails.
        // True starts the preview and shows the stop image; false stops it and shows the play
        // image.
        if (((Boolean)v.getTag()).booleanValue()) {
            v.setTag(Boolean.valueOf(false));
            AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_stop_multi);
            if (AudioRecordViewMulti.getPreviewListener(recordView) != null) {
                AudioRecordViewMulti.getPreviewListener(recordView).onPreviewStart();
                return;
            }
            return;
        }
        v.setTag(Boolean.valueOf(true));
        AudioRecordViewMulti.getPlayIcon(recordView).setImageResource(R.drawable.audio_play_multi);
        if (AudioRecordViewMulti.getPreviewListener(recordView) != null) {
            AudioRecordViewMulti.getPreviewListener(recordView).onPreviewStop();
        }
    }
}
