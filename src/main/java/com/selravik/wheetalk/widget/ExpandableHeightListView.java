/*
 * A ListView that, when expanded, measures at the height of all its rows rather than a scrolling
 * window; setExpanded takes effect on the next measure pass.
 */
package com.selravik.wheetalk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandableHeightListView extends ListView {

    boolean expanded = false;

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
        // This constructor needs API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.isExpanded()) {
            // 以最大可用高度测量，使全部内容展开
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Only the params object is changed, with no setLayoutParams call and no extra margin
            // as in ExpandableHeightGridView, so the parent sees the height when it next reads
            // these params.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
