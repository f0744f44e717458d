/*
 * Sets the given bitmap as the renderer's source back texture and draws the supplied doodle list
 * over it. For brush type 10, it then re-runs doodleInit with the current colour.
 */
package unnamed;

import android.graphics.Bitmap;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

import java.util.ArrayList;

public class DoodleFromBitmapTask implements Runnable {
    final MagicGLSurfaceView view;
    final Bitmap bitmap;
    final ArrayList list;

    public DoodleFromBitmapTask(MagicGLSurfaceView view, Bitmap bitmap, ArrayList list) {
        this.view = view;
        this.bitmap = bitmap;
        this.list = list;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(view).drawSrcBackTexture(bitmap);
        MagicGLSurfaceView.drawDoodles(view,list);
        if (MagicGLSurfaceView.getBrushType(view) == 10) {
            // The view's current index selects a hex colour string. parseHexColor writes it into
            // the four-float para array that doodleInit receives.
            String temp = ColorUtils.HEX_COLORS[MagicGLSurfaceView.getCurrentIndex(view)];
            float[] para = new float[4];
            ColorUtils.parseHexColor(para, temp);
            MagicGLSurfaceView.getRenderer(view).doodleInit(para, MagicGLSurfaceView.getDefaultParPath(), null, 10, true, MagicGLSurfaceView.getCurrentIndex(view));
        } else if (MagicGLSurfaceView.getBrushType(view) == 5) {
        }
    }
}
