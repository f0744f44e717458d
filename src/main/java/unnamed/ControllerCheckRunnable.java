/*
 * Runnable that keeps a GLVideoView controller helper and, when run, only looks up whether the
 * helper's view has a custom player.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

public class ControllerCheckRunnable  implements  Runnable {
    GLVideoView.ControllerHelper mHelper ;
    public ControllerCheckRunnable(GLVideoView.ControllerHelper helper) {
        mHelper = helper ;

    }

    public void run() {
        if (GLVideoView.getCustomPlayer(mHelper.view) != null) {
        }
    }
}
