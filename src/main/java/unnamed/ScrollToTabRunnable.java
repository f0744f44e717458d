/*
 * Scrolls the EmoController so the tab at index comes into view: a tab left of the visible area is
 * scrolled to its left edge, and one past the right edge is scrolled to start at the left.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.emoticon.intergration.EmoController;

public class ScrollToTabRunnable implements Runnable {
    final EmoController controller;
    final int index;

    public ScrollToTabRunnable(EmoController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void run() {
        View tab = EmoController.getContainer(this.controller).getChildAt(this.index);
        if (tab != null) {
            int scrollX = this.controller.getScrollX();
            int left = tab.getLeft();
            if (left < scrollX) {
                this.controller.scrollTo(left, 0);
            } else {
                int width = this.controller.getWidth();
                int tabWidth = tab.getWidth();
                int firstTabWidth = EmoController.getContainer(this.controller).getChildAt(0).getWidth();
                // The first tab's width is added to the right edge; e.g. scrollX 0, left 300, tab
                // 100 and first tab 100 give right 500, so with width 400 the view scrolls by 300.
                int right = tabWidth + left + firstTabWidth;
                if (right > width && right - scrollX > width) {
                    this.controller.scrollBy(left - scrollX, 0);
                }
            }
        }

    }
}
