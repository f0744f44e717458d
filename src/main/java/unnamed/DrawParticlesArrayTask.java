/*
 * Clears the renderer to its back colour before drawing the given particle arrays, so the new
 * drawing replaces earlier output rather than overlaying it.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class DrawParticlesArrayTask implements Runnable {
    final DoodleGLSurfaceView view;
    final float[][][] particles;

    public DrawParticlesArrayTask(DoodleGLSurfaceView view, float[][][] particles) {
        this.view = view;
        this.particles = particles;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).clearViewAndFboToBackColor();
        DoodleGLSurfaceView.getRenderer(view).drawParticlesArray(particles);
    }
}
