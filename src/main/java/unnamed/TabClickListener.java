/*
 * Click handler for one tab of an EmoController: it reports its fixed index to the controller's
 * item listener, unless that index is already current or no listener is set.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.emoticon.intergration.EmoController;

public class TabClickListener implements View.OnClickListener {
    final EmoController controller;
    final int index;

    public TabClickListener(EmoController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (EmoController.getOnItemClickListener(this.controller) != null && EmoController.getCurrentIndex(this.controller) != this.index) {
            EmoController.getOnItemClickListener(this.controller).onItemClick(this.index);
        }

    }
}
