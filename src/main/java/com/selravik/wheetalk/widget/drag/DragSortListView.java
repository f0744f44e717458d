package com.selravik.wheetalk.widget.drag;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's drag-to-reorder list (drag-sort-listview's DragSortListView).
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
