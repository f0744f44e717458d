/*
 * Texture-click listener for a DoodlePager. It first passes the selection to the pager's
 * texture-selected listener when one is set, then always moves the pager to the chosen position in
 * the chosen set.
 */
package unnamed;

import com.selravik.effects.doodle.model.Texture;
import com.selravik.effects.doodle.widget.DoodlePager;

public class TextureSetListener implements TextureGridAdapter.OnTextureClickListener {
    final DoodlePager pager;

    public TextureSetListener(DoodlePager pager) {
        this.pager = pager;
    }

    @Override
    public void onTextureSelected(int positionInSet, Texture t, int setIndex) {
        if (DoodlePager.getTextureSelectedListener(pager) != null) {
            DoodlePager.getTextureSelectedListener(pager)
                    .onTextureSelected(positionInSet, t, setIndex);
        }
        pager.selectPage(positionInSet, setIndex);
    }
}
