/*
 * Dispatches tab clicks like TabClickListener, but first clears the clicked view's selected state
 * whenever its index is not current, even when no listener is set.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.emoticon.intergration.EmoController;

public class TabItemClickListener implements View.OnClickListener {
    final EmoController controller;
    final int index;

    public TabItemClickListener(EmoController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (EmoController.getCurrentIndex(this.controller) != this.index) {
            view.setSelected(false);
        }

        if (EmoController.getOnItemClickListener(this.controller) != null && EmoController.getCurrentIndex(this.controller) != this.index) {
            EmoController.getOnItemClickListener(this.controller).onItemClick(this.index);
        }

    }
}
