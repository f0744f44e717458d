/*
 * Draws the doodles held in the view's doodle message. For brush type 10, it then re-runs the
 * renderer's doodleInit with the colour at the view's current index. No background texture is set
 * here.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

public class DoodleInitTask implements Runnable {
    final MagicGLSurfaceView view;

    public DoodleInitTask(MagicGLSurfaceView view) {
        this.view = view;
    }

    public void run() {
        MagicGLSurfaceView.drawDoodles(view, MagicGLSurfaceView.getDoodleMessage(view).getDoodles());
        if (MagicGLSurfaceView.getBrushType(view) == 10) {
            // The current index must lie within HEX_COLORS, or this lookup throws.
            String temp = ColorUtils.HEX_COLORS[MagicGLSurfaceView.getCurrentIndex(view)];
            float[] para = new float[4];
            ColorUtils.parseHexColor(para, temp);
            MagicGLSurfaceView.getRenderer(view).doodleInit(para, MagicGLSurfaceView.getDefaultParPath(), null, 10, true, MagicGLSurfaceView.getCurrentIndex(view));
        } else if (MagicGLSurfaceView.getBrushType(view) == 5) {
        }
    }
}
