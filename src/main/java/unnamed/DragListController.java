package unnamed;

import com.mobeta.android.dslv.DragSortController;
import com.selravik.wheetalk.widget.drag.DragSortListView;

/**
 * The drag controller of the sticker group manager list (drag-sort-listview's).
 */
public class DragListController extends DragSortController {

    public DragListController(DragSortListView listView) {
        super(listView);
    }
}
