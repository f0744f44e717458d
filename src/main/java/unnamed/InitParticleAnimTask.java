/*
 * Clears the doodle renderer and initialises particles from all the captured arguments: points,
 * particle and mask paths, type and count. It then starts a display animation over the line's
 * lxyArray with a duration argument of 3000.
 */
package unnamed;

import com.prirara.particle.kernel.ScrawlLine;
import com.selravik.effects.doodle.widget.DoodleGLSurfaceView;

public class InitParticleAnimTask implements Runnable {
    final DoodleGLSurfaceView view;
    final float[] points;
    final String parPath;
    final String maskPath;
    final int type;
    final int count;
    final ScrawlLine line;

    public InitParticleAnimTask(DoodleGLSurfaceView view, float[] points,
            String parPath, String maskPath, int type, int count, ScrawlLine line) {
        this.view = view;
        this.points = points;
        this.parPath = parPath;
        this.maskPath = maskPath;
        this.type = type;
        this.count = count;
        this.line = line;
    }

    public void run() {
        DoodleGLSurfaceView.getRenderer(view).clearViewAndFboToBackColor();
        DoodleGLSurfaceView.getRenderer(view).initParticle(points, parPath, maskPath, type, count);
        // line must be non-null. Its lxyArray is read when the task runs, not when the task is
        // built.
        DoodleGLSurfaceView.getRenderer(view).displayAnimation(line.lxyArray, 3000L);
    }
}
