/*
 * Scrolls a horizontal set controller just far enough that the child at index is fully visible.
 */
package unnamed;

import android.view.View;

import com.selravik.effects.emoticon.widget.EmoticonsSetController;

public class EmoticonsScrollRunnable implements Runnable {
    final EmoticonsSetController controller;
    final int index;

    public EmoticonsScrollRunnable(final EmoticonsSetController emoticonsSetController, final int currentItem) {
        controller = emoticonsSetController;
        index = currentItem;
    }

    @Override
    public void run() {
        View view = EmoticonsSetController.getItemContainer(controller).getChildAt(index);
        final int scrollX = controller.getScrollX();
        final int left = view.getLeft();
        // A child starting left of the visible area is aligned to the left edge.
        if (left < scrollX) {
            controller.scrollTo(left, 0);
        } else {
            final int w = view.getWidth();
            final int screen = controller.getWidth();
            final int right = left + w;
            final int eleft = scrollX + screen;
            // Example: with scrollX 100, width 300, child left 350 and child width 80, the right
            // edge 430 passes the visible edge 400, so the controller scrolls by 30.
            if (right > eleft) {
                controller.scrollBy(right - eleft, 0);
            }
        }
    }
}
