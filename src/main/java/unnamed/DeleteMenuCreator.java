/*
 * Builds the swipe menu for each row of the recommendation list: one 55 dp item with the delete
 * icon on a transparent background.
 */
package unnamed;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenu;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenuCreator;
import com.selravik.wheetalk.widget.pulltorefresh.SwipeMenuItem;

class DeleteMenuCreator implements SwipeMenuCreator {

    /**
     * Despite its name, this field holds the fragment; the fragment's own activity field supplies
     * the Context for the item and for the width conversion.
     */
    final AnonymityRecommendFragment activity;

    DeleteMenuCreator(AnonymityRecommendFragment activity) {

        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.activity);
        deleteItem.setWidth(DensityUtil.dip2px(activity.activity, 55));
        deleteItem.setIcon(R.drawable.swip_delete_selector);
        deleteItem.setBackground(R.color.transperant);
        menu.addMenuItem(deleteItem);
    }
}
