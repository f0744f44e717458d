/*
 * Carries an integer open type through chains of activities. onCreate reads it from the launching
 * intent's extra or from saved state, onSaveInstanceState stores it, and every intent this
 * activity starts gets it added. Subclasses decide through shouldAutoClose whether a receiver for
 * the auto-close broadcast stays registered for the activity's lifetime.
 */
package com.selravik.library.util.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.AutoCloseReceiver;

public abstract class TypeOpenActivity extends BaseActivity {
    /**
     * Stays -1 when the launching intent carries no open-type extra.
     */
    private int openType = -1;
    private boolean autoClose = false;

    private BroadcastReceiver autoCloseReceiver = new AutoCloseReceiver(this);

    public static boolean setAutoClose(TypeOpenActivity activity, boolean close) {
        activity.autoClose = close;
        return close;
    }

    public int getOpenType() {
        return openType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            openType = getIntent().getIntExtra("default_open_type", -1);
        } else {
            openType = savedInstanceState.getInt("saved_open_type");
        }
        if (shouldAutoClose()) {
            IntentFilter filter = new IntentFilter("auto_close_action");
            registerReceiver(autoCloseReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shouldAutoClose must return the same answer here as in onCreate. Otherwise
        // unregisterReceiver throws for a receiver that was never registered, or a registered
        // receiver is left behind.
        if (shouldAutoClose()) {
            unregisterReceiver(autoCloseReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("saved_open_type", openType);
    }

    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("default_open_type", openType);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("default_open_type", openType);
        super.startActivityForResult(intent, requestCode);
    }

    public abstract boolean shouldAutoClose();

}
