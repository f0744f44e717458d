package com.selravik.wheetalk.app.common.base.activity;

import android.os.Bundle;

import com.selravik.wheetalk.widget.SwipeBackLayout;

import unnamed.SwipeBackHelper;

/**
 * Screen that a swipe from the left edge closes. The window content moves into a SwipeBackLayout
 * once onCreate has set it.
 */
public abstract class SwipeBackActivity extends BaseActivity {

    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.attach();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }
}
