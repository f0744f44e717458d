/*
 * Re-initialises the renderer's particles from the view's current line, reusing its arr, parPath,
 * maskPath and type, and passes the view's colour index last.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class ReinitParticleTask implements Runnable {
    final DoodleGLSurfaceView view;

    public ReinitParticleTask(DoodleGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).initParticle(DoodleGLSurfaceView.getCurrentLine(view).arr,
                DoodleGLSurfaceView.getCurrentLine(view).parPath, DoodleGLSurfaceView.getCurrentLine(view).maskPath,
                DoodleGLSurfaceView.getCurrentLine(view).type, DoodleGLSurfaceView.getColorIndex(view));
    }
}
