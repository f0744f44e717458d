/*
 * Applies a finished doodle color pick to the preview screen. It stores the color index in
 * DoodlePrefs, clears the saved paint texture (empty name, index -1) and passes the list position
 * and color index to the activity's doodle view.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodleColorPicker;
import com.selravik.wheetalk.app.preview.activity.PreviewPictureActivity;

public class DoodleColorListener implements DoodleColorPicker.OnColorPickedListener{
    final PreviewPictureActivity activity;
    public DoodleColorListener(PreviewPictureActivity previewPictureActivity) {
        this.activity=previewPictureActivity;
    }
    /**
     * Intermediate picking events are ignored, so only a completed pick changes the preferences or
     * the view.
     */
    @Override
    public void onColorPicking(int position, String value, int colorIndex) {

    }

    @Override
    public void onColorPicked(int position, String value, int colorIndex) {
       DoodlePrefs.setPaintColorIndex(colorIndex);
        DoodlePrefs.setPaintTexture("");
        DoodlePrefs.setPaintTextureIndex(-1);
        PreviewPictureActivity.getDoodleView(this.activity).setColorIndex(position, colorIndex);
    }
}
