package com.selravik.wheetalk.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnWheelChangedListener;
import unnamed.WheelViewAdapter;
import unnamed.WheelGestureListener;
import unnamed.WheelScrollHandler;

/**
 * A vertical picker wheel: the current item sits in the middle row, a drag or fling turns the
 * wheel and it settles on the nearest item. Scroll steps run through WheelScrollHandler (message
 * 0 while scrolling, 1 while settling).
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    public boolean cyclic;
    private WheelViewAdapter adapter;
    private int currentItem;
    private int itemHeight;
    /** Offset of the drawn items from the resting position, in pixels. */
    private int scrollBaseOffset;
    /** Last scroller position seen by the scroll handler. */
    private int scrollingOffset;
    private boolean scrolling;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Handler scrollHandler = new WheelScrollHandler(this);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() <= 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            scrollBaseOffset = 0;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    /** Called by the scroll handler once a settle has ended. */
    public void notifyScrollFinished() {
        scrolling = false;
        scrollBaseOffset = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        int middle = getHeight() / 2;
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            int count = adapter.getItemsCount();
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text != null) {
                paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
                canvas.drawText(text, getWidth() / 2f, middle + i * itemHeight + scrollBaseOffset + textOffset, paint);
            }
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void scrollBy(int delta) {
        scrollBaseOffset += delta;
        int steps = scrollBaseOffset / itemHeight;
        int target = currentItem - steps;
        int count = adapter.getItemsCount();
        if (!cyclic) {
            if (target < 0) {
                steps = currentItem;
                target = 0;
            } else if (target >= count) {
                steps = currentItem - count + 1;
                target = count - 1;
            }
        }
        int offset = scrollBaseOffset;
        setCurrentItem(target);
        scrollBaseOffset = offset - steps * itemHeight;
        if (scrollBaseOffset > getHeight()) {
            scrollBaseOffset = scrollBaseOffset % getHeight() + getHeight();
        }
        invalidate();
    }

    private void justify() {
        scrollingOffset = 0;
        int offset = scrollBaseOffset;
        if (Math.abs(offset) > itemHeight / 2) {
            offset += offset < 0 ? itemHeight : -itemHeight;
        }
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 300);
            sendScrollMessage(1);
        } else {
            notifyScrollFinished();
        }
    }

    private void sendScrollMessage(int what) {
        scrollHandler.removeMessages(0);
        scrollHandler.removeMessages(1);
        scrollHandler.sendEmptyMessage(what);
    }

    public static boolean isScrolling(WheelView wheel) {
        return wheel.scrolling;
    }

    public static Scroller getScroller(WheelView wheel) {
        return wheel.scroller;
    }

    public static void stopScrolling(WheelView wheel) {
        wheel.scrollHandler.removeMessages(0);
        wheel.scrollHandler.removeMessages(1);
    }

    /** A drag begins: the wheel counts as scrolling until it has settled. */
    public static void cancelFling(WheelView wheel) {
        wheel.scrolling = true;
    }

    public static void doScroll(WheelView wheel, int delta) {
        wheel.scrollBy(delta);
    }

    public static int getScrollingOffset(WheelView wheel) {
        return wheel.scrollingOffset;
    }

    public static void setScrollingOffset(WheelView wheel, int offset) {
        wheel.scrollingOffset = offset;
    }

    public static int getScrollBaseOffset(WheelView wheel) {
        return wheel.scrollBaseOffset;
    }

    public static int getCurrentItem(WheelView wheel) {
        return wheel.currentItem;
    }

    public static int getItemHeight(WheelView wheel) {
        return wheel.itemHeight;
    }

    public static WheelViewAdapter getAdapter(WheelView wheel) {
        return wheel.adapter;
    }

    public static void setScrollingState(WheelView wheel, int what) {
        wheel.sendScrollMessage(what);
    }

    public static Handler getHandler(WheelView wheel) {
        return wheel.scrollHandler;
    }

    /** The fling has run out: settle on the nearest item. */
    public static void clearScrollState(WheelView wheel) {
        wheel.justify();
    }
}
