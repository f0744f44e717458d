/*
 * Turns grid gestures for one page into postEvent calls with fixed type codes: 1 long press, 2
 * click, 3 touch up, 4 drag start, 5 disallow-intercept change, 6 drag end or cancel.
 */
package unnamed;

import android.view.View;
import android.widget.GridView;

class EmoticonGridTouchListener implements EmoticonGridPressTouchListener.GridItemListener {
    final EmoticonGridPagerAdapter adapter;
    final GridView grid;
    final int position;

    EmoticonGridTouchListener(EmoticonGridPagerAdapter adapter, GridView grid, int position) {
        this.adapter = adapter;
        this.grid = grid;
        this.position = position;
    }

    @Override
    public void onItemLongPress(View v, int childPosition) {
        // Keeps the parent pager from intercepting while an item is pressed, so the gesture is not
        // taken as a page swipe.
        grid.requestDisallowInterceptTouchEvent(true);
        adapter.postEvent(1, position, childPosition, v);
    }

    @Override
    public void onItemClick(View v, int childPosition) {
        grid.requestDisallowInterceptTouchEvent(true);
        adapter.postEvent(2, position, childPosition, v);
    }

    @Override
    public void onItemTouchUp(View v, int childPosition) {

        adapter.postEvent(3, position, childPosition, v);
    }

    @Override
    public void onDragStart() {
        grid.requestDisallowInterceptTouchEvent(false);
        adapter.postEvent(4, position, -1, null);
    }

    @Override
    public void setDisallowIntercept(boolean hold) {
        // The hold flag is not passed on; only the type code is posted.
        adapter.postEvent(5, position, -1, null);
    }

    @Override
    public void onDragEnd() {
        grid.requestDisallowInterceptTouchEvent(false);
        adapter.postEvent(6, position, -1, null);
    }

    @Override
    public void onDragCancel() {
        // Posts the same code as onDragEnd but leaves the intercept state unchanged.
        adapter.postEvent(6, position, -1, null);
    }
}
