package com.selravik.library.util.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import unnamed.AnalyticsUtil;
import unnamed.ViewAdjuster;

/**
 * Reports every pause to analytics. Adjusts the content view only once, on the first start.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected boolean contentInitialized = false;

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set before adjusting, so later onStart calls skip the adjustment.
        if (!contentInitialized) {
            contentInitialized = true;
            ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
            ViewAdjuster.adjust(contentView, false);
        }
    }
}
