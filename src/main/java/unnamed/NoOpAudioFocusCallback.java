/*
 * Audio focus callback that keeps a GLVideoView reference and does nothing when focus is gained or
 * lost.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

public class NoOpAudioFocusCallback implements AudioFocusCallback {

    GLVideoView view ;

    public NoOpAudioFocusCallback(GLVideoView view) {
        this.view = view ;
    }
    @Override
    public void onFocusGained() {
    }
    @Override
    public void onFocusLost(boolean loss) {
    }



}
