/*
 * Clears the doodle renderer's view and FBO to the back colour, without drawing anything
 * afterwards.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class ResetParticlesTask implements Runnable {
    final DoodleGLSurfaceView view;

    public ResetParticlesTask(DoodleGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).clearViewAndFboToBackColor();
    }
}
