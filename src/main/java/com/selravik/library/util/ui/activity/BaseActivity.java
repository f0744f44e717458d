/*
 * Runs ViewAdjuster on the content view once, at the first onStart. The flag stops later restarts
 * from adjusting again and resets only with a new instance.
 */
package com.selravik.library.util.ui.activity;

import android.app.Activity;
import android.view.ViewGroup;

import unnamed.ViewAdjuster;

public abstract class BaseActivity extends Activity {
    protected boolean contentInitialized = false;

    @Override
    protected void onStart() {
        super.onStart();
        if (!contentInitialized) {
            contentInitialized = true;
            ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
            ViewAdjuster.adjust(contentView, false);
        }
    }
}
