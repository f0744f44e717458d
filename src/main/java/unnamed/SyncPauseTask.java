/*
 * Calls onPaused on the view's doodle listener when one is set, then clears the release-requested
 * flag.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class SyncPauseTask implements Runnable {
    final MagicGLSurfaceView view;

    public SyncPauseTask(MagicGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        if (MagicGLSurfaceView.getDoodleListener(view) != null) {
            MagicGLSurfaceView.getDoodleListener(view).onPaused();
        }

        // The flag is written under the view's lock so that threads reading it under the same lock
        // see the change.
        synchronized (MagicGLSurfaceView.getLock(view)) {
            MagicGLSurfaceView.setReleaseRequested(view,false);
        }
    }
}
