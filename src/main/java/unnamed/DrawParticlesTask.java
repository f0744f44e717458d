/*
 * Clears the renderer, then initialises particles from the given points with the default particle
 * path, type 0 and the view's colour index. Next it optionally redraws the stored message. Last,
 * it saves the same points, path and type as the view's line arguments.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class DrawParticlesTask implements Runnable {
    final DoodleGLSurfaceView view;
    final float[] points;
    final boolean draw;

    public DrawParticlesTask(DoodleGLSurfaceView view, float[] points, boolean draw) {
        this.view = view;
        this.points = points;
        this.draw = draw;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).clearViewAndFboToBackColor();

        DoodleGLSurfaceView.getRenderer(view).initParticle(points, DoodleGLSurfaceView.getDefaultParPath(), null, 0,
                DoodleGLSurfaceView.getColorIndex(view));
        // The arrays are built even when draw is false; only the drawing is skipped.
        float[][][] array = DoodleGLSurfaceView.toPointArrays(view,
                DoodleGLSurfaceView.getMessage(view));
        if (draw) {
            DoodleGLSurfaceView.getRenderer(view).drawParticlesArray(array);
        }
        DoodleGLSurfaceView.setLineArgs(view, points, DoodleGLSurfaceView.getDefaultParPath(), null, 0);
    }
}
