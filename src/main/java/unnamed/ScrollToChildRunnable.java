/*
 * Scrolls the effects group bar horizontally just far enough to bring the child at index fully
 * into view.
 */
package unnamed;

import android.view.View;

import com.selravik.wheetalk.app.common.input.widget.EffectsGroupController;

public class ScrollToChildRunnable implements Runnable {

    final EffectsGroupController controller;

    final int index;

    public ScrollToChildRunnable(EffectsGroupController controller, int index) {

        this.controller = controller;
        this.index = index;
    }

    @Override
    public void run() {
        View child = EffectsGroupController.getGroupContainer(controller).getChildAt(index);
        int scrollLeft = controller.getScrollX();
        int childLeft = child.getLeft();

        // Left overflow lines up the child's left edge with the visible left edge, and right
        // overflow scrolls by the excess. Example: scrollX 0, width 300, child spanning 250 to 350
        // scrolls by 50.
        if (childLeft < scrollLeft) { // left overflow
            controller.scrollTo(childLeft, 0);
        } else {
            int childRight = childLeft + child.getWidth();
            int scrollRight = scrollLeft + controller.getWidth();
            if (childRight > scrollRight) {
                controller.scrollBy(childRight - scrollRight, 0); // right overflow
            }
        }
    }
}
