/*
 * Click handler for the controller's tab at index 1: it reports index 1 to the controller's item
 * listener, unless that tab is already current or no listener is set.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.emoticon.intergration.EmoController;

public class SecondTabClickListener implements View.OnClickListener {
    final EmoController controller;

    public SecondTabClickListener(EmoController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (EmoController.getOnItemClickListener(this.controller) != null && EmoController.getCurrentIndex(this.controller) != 1) {
            EmoController.getOnItemClickListener(this.controller).onItemClick(1);
        }

    }
}
