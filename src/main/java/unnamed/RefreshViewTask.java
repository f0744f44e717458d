/*
 * Calls the doodle view's static reinitParticle on the captured view.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class RefreshViewTask implements Runnable {
    final DoodleGLSurfaceView view;

    public RefreshViewTask(DoodleGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        DoodleGLSurfaceView.reinitParticle(view);
    }
}
