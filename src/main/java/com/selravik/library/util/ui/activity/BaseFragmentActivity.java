package com.selravik.library.util.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import unnamed.PauseHelper;
import unnamed.ViewAdjuster;

/**
 * Calls the pause helper on every pause. Adjusts the content view only once, on the first start.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    PauseHelper lifecycleHelper = new PauseHelper();
    protected boolean contentInitialized = false;

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleHelper.pause();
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
