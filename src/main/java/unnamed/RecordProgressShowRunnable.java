package unnamed;

import android.view.View;

import com.selravik.wheetalk.media.audio.widget.AudioRecordViewMulti;

public class RecordProgressShowRunnable  implements  Runnable {
    AudioRecordViewMulti recordView ;
    public RecordProgressShowRunnable(AudioRecordViewMulti recordView) {
        this.recordView  = recordView ;
    }

    /**
     * Shows the progress view and hides the play icon; INVISIBLE keeps its layout space.
     */
    public void run() {
        AudioRecordViewMulti.getProgressView(recordView).setVisibility(View.VISIBLE);
        AudioRecordViewMulti.getPlayIcon(recordView).setVisibility(View.INVISIBLE);
    }
}
