/*
 * Redraws a magic view from its own background bitmap. It sets the bitmap as the renderer's source
 * back texture, draws the given doodle list, re-runs doodleInit with the current colour for brush
 * type 10, and finally clears the moved flag.
 */
package unnamed;

import com.selravik.effects.doodle.widget.MagicGLSurfaceView;

import java.util.ArrayList;

public class DrawTextureTask implements Runnable {
    final MagicGLSurfaceView view;
    final ArrayList list;

    public DrawTextureTask(MagicGLSurfaceView view, ArrayList list) {
        this.view = view;
        this.list = list;
    }

    public void run() {
        MagicGLSurfaceView.getRenderer(view).drawSrcBackTexture(MagicGLSurfaceView.getBgBitmap(view));
        MagicGLSurfaceView.drawDoodles(view,list);
        if (MagicGLSurfaceView.getBrushType(view) == 10) {
            String temp = ColorUtils.HEX_COLORS[MagicGLSurfaceView.getCurrentIndex(view)];
            float[] para = new float[4];
            ColorUtils.parseHexColor(para, temp);
            MagicGLSurfaceView.getRenderer(view).doodleInit(para, MagicGLSurfaceView.getDefaultParPath(), null, 10, true, MagicGLSurfaceView.getCurrentIndex(view));
        }

        // The moved flag is cleared for every brush type, not only for type 10.
        MagicGLSurfaceView.setMoved(view,false);
    }
}
