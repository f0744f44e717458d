package com.selravik.wheetalk.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import unnamed.AutoSwipeRunnable;

/**
 * The banner pager of the sticker store: it turns to the next page every 5 s (AutoSwipeRunnable)
 * while attached, restarting the wait when a page is picked. count is the number of real pages
 * behind its repeating adapter.
 */
public class AutoSwipeViewPager extends ViewPager {

    private final Handler swipeHandler = new Handler();
    private final AutoSwipeRunnable swipeTask = new AutoSwipeRunnable(this);
    private int count;

    public AutoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Handler getSwipeHandler(AutoSwipeViewPager pager) {
        return pager.swipeHandler;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void stopAutoSwipe() {
        swipeHandler.removeCallbacks(swipeTask);
    }

    public void setResetAutoSwipe() {
        stopAutoSwipe();
        swipeHandler.postDelayed(swipeTask, 5000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setResetAutoSwipe();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoSwipe();
        super.onDetachedFromWindow();
    }
}
