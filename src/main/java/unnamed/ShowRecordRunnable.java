/*
 * Runnable that switches an AudioRecordViewMulti to its loading display by showing the progress
 * view and hiding the play icon. INVISIBLE keeps the icon's layout space, and PlayStateRunnable
 * reverses both changes.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.media.audio.widget.AudioRecordViewMulti;

public class ShowRecordRunnable  implements  Runnable {
    AudioRecordViewMulti recordView ;
    public ShowRecordRunnable(AudioRecordViewMulti recordView) {
        this.recordView  = recordView ;
    }

    public void run() {
        AudioRecordViewMulti.getProgressView(recordView).setVisibility(View.VISIBLE);
        AudioRecordViewMulti.getPlayIcon(recordView).setVisibility(View.INVISIBLE);
    }
}
