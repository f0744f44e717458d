package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

/**
 * Audio focus gains and losses are both ignored; neither changes any state.
 */
public class NoOpPlayerControlListener implements AudioFocusCallback {

    GLVideoView view ;

    public NoOpPlayerControlListener(GLVideoView view) {
        this.view = view ;
    }
    @Override
    public void onFocusGained() {
    }
    @Override
    public void onFocusLost(boolean loss) {
    }



}
