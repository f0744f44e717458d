/*
 * Saves a color pick to DoodlePrefs and applies it to the doodle surface.
 */
package unnamed;

import com.selravik.effects.doodle.widget.DoodlePickerView;

/**
 * Listener for color picker on doodle page.
 */
class DoodlePickerColorListener implements DoodlePickerView.ColorPickedListener {
    final ChatDoodleFragment doodleFragment;

    DoodlePickerColorListener(ChatDoodleFragment fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public void onColorPicked(int position, int index) {
        // Save selected color.
        DoodlePrefs.setPaintColorIndex(index);
        // Clear texture selection
        DoodlePrefs.setPaintTexture("");
        // Writing an empty path and -1 sends the next restoreDoodleState to the color branch. The
        // texture tab index is left unchanged.
        DoodlePrefs.setPaintTextureIndex(-1);
        DoodlePrefs.setTexturePosition(-1);

        doodleFragment.doodleView.selectDoodleColor(position, index);
    }
}
