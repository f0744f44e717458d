package com.selravik.wheetalk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes an activity's window content into itself and lets a drag from the left edge move it
 * aside. A drag released past the threshold, or flung right, slides the content off screen; then
 * the swipe listeners hear onFinishSwipe and the activity finish listener, if set, onFinish.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Share of the width past which a released drag completes.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private OnActivityFinishListener activityFinishListener;
    private Activity activity;
    private View contentView;
    private int edgeFlags;
    private boolean enableGesture = true;
    private boolean overThreshold;
    private float scrollPercent;
    private int contentLeft;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onScrollOverThreshold();

        void onFinishSwipe(int edgeFlag);
    }

    public interface OnActivityFinishListener {
        void onFinish();
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Only the left edge (ViewDragHelper.EDGE_LEFT, 1) moves the content.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setOnActivityFinishListener(OnActivityFinishListener listener) {
        activityFinishListener = listener;
    }

    /**
     * Moves the decor's content into this layout and puts this layout in its place. The content
     * gets the theme's window background, since the window's own is cleared for the swipe.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableGesture && contentView != null && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView != null) {
            contentView.layout(contentLeft, contentView.getTop(),
                    contentLeft + contentView.getMeasuredWidth(), contentView.getBottom());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean edgeTouched = dragHelper.isEdgeTouched(edgeFlags, pointerId);
            if (edgeTouched) {
                overThreshold = false;
            }
            return child == contentView && edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            if (scrollPercent < SCROLL_THRESHOLD) {
                overThreshold = false;
            } else if (!overThreshold && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                overThreshold = true;
                for (SwipeListener listener : listeners) {
                    listener.onScrollOverThreshold();
                }
            }
            invalidate();
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                for (SwipeListener listener : listeners) {
                    listener.onFinishSwipe(edgeFlags);
                }
                if (activityFinishListener != null) {
                    activityFinishListener.onFinish();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean complete = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD);
            dragHelper.settleCapturedViewAt(complete ? releasedChild.getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) {
                listener.onScrollStateChange(state, scrollPercent);
            }
        }
    }
}
