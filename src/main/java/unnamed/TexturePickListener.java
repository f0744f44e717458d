/*
 * Saves a texture pick to DoodlePrefs and applies it to the doodle surface.
 */
package unnamed;

import com.selravik.effects.doodle.model.Texture;
import com.selravik.effects.doodle.widget.DoodlePager;

/**
 * Listener for texture picker on doodle page.
 */
class TexturePickListener implements DoodlePager.TextureSelectedListener {
    final ChatDoodleFragment doodleFragment;

    TexturePickListener(ChatDoodleFragment fragment) {
        this.doodleFragment = fragment;
    }

    @Override
    public void onTextureSelected(int position, Texture t, int tabIndex) {
        // Save selected texture.
        DoodlePrefs.setPaintTexture(t.getPath());
        // Path, id, position and tab are all stored so restoreDoodleState can reselect the same
        // picker cell. An empty path or an id of -1 makes it fall back to color.
        DoodlePrefs.setPaintTextureIndex(t.getId());
        DoodlePrefs.setTexturePosition(position);
        DoodlePrefs.setTextureIndexTag(tabIndex);

        doodleFragment.doodleView.selectTexture(t.getPath(), t.getId());
    }
}
