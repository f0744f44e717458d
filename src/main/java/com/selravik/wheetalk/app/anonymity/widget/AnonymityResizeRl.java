/*
 * A RelativeLayout that notifies a listener when it comes back to its first height. onSizeChanged
 * captures the first nonzero height, and onMeasure records the height offered by each measure
 * pass. At the next layout, onLayout calls the listener when at least two measures were recorded
 * and the last one equals that first height. The recorded list is emptied at every layout, so each
 * check covers only the passes since the previous layout.
 */
package com.selravik.wheetalk.app.anonymity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AnonymityResizeRl extends RelativeLayout {

    private int initialHeight = 0;
    private OnSizeChangeListener listener;
    private ArrayList<Integer> measuredHeights = new ArrayList<Integer>();

    public AnonymityResizeRl(Context context) {
        super(context);
    }

    public AnonymityResizeRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnonymityResizeRl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first nonzero height is kept, so later size changes never move the reference
        // height.
        if (initialHeight == 0) {
            initialHeight = h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Records the offered height before super.onMeasure runs. An UNSPECIFIED spec is recorded
        // as 0.
        int measuredHeight = getMeasuredSize(heightMeasureSpec);
        measuredHeights.add(measuredHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example with a first height of 1000: recorded [600, 1000] notifies the listener, while
        // [1000] alone or [1000, 600] does not.
        if (measuredHeights.size() >= 2) {
            if (measuredHeights.get(measuredHeights.size() - 1) == initialHeight) {
                if (listener != null) {
                    listener.onSizeChange();
                }
            }
            measuredHeights.clear();
        } else {
            measuredHeights.clear();
        }
    }

    private int getMeasuredSize(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        switch (specMode) {
        case View.MeasureSpec.UNSPECIFIED:
            result = 0;
            break;
        case View.MeasureSpec.AT_MOST:
        case View.MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }
        return result;
    }

    public void setOnSizeChangeListener(OnSizeChangeListener l) {
        this.listener = l;
    }

    public interface OnSizeChangeListener {
        public void onSizeChange();
    }
}
