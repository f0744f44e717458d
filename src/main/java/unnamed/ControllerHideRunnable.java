/*
 * Runnable that hides the media controller of the view held by the given controller helper when it
 * runs.
 */
package unnamed;

import com.selravik.wheetalk.media.video.GLVideoView;

public class ControllerHideRunnable  implements  Runnable {
    GLVideoView.ControllerHelper mHelper ;
    public ControllerHideRunnable(GLVideoView.ControllerHelper mHelper) {
        this.mHelper = mHelper ;

    }
    public void run() {
        GLVideoView.hideController(mHelper.view);
    }
}
