/*
 * Asks the doodle view's renderer to change its display animation, passing 0L as the only
 * argument.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class ChangeAnimationTask implements Runnable {
    final DoodleGLSurfaceView view;

    public ChangeAnimationTask(DoodleGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).changeDisplayAnimation(0L);
    }
}
