package unnamed;

import com.selravik.effects.doodle.widget.DoodleColorPicker;

/**
 * The pen colour of the picture detail's doodle: kept for the next doodle too.
 */
class DetailColorPickListener implements DoodleColorPicker.OnColorPickedListener {
    final PictureDetailFragment fragment;

    DetailColorPickListener(PictureDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorPicked(int colorValue, String hexRgb, int colorIndex) {
        DoodleConfig.setPaintColorIndex(colorIndex);
        fragment.doodleView.setMagicColor(colorIndex);
    }
}
