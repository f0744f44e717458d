/*
 * Gives FragmentActivity screens the same open-type propagation and optional auto-close receiver.
 * It also inherits analytics pause reporting and the one-time content view adjustment.
 */
package com.selravik.library.util.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.FragmentAutoCloseReceiver;

public abstract class TypeOpenFragmentActivity extends BaseFragmentActivity {
    private int openType = -1;
    private boolean autoClose = false;
    private BroadcastReceiver autoCloseReceiver = new FragmentAutoCloseReceiver(this);

    public static boolean setAutoClose(TypeOpenFragmentActivity activity, boolean close) {
        activity.autoClose = close;
        return close;
    }

    public int getOpenType() {
        return openType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh launch takes the type from the intent and defaults to -1; a recreated activity
        // takes it from the bundle written in onSaveInstanceState.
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
        // Registration and unregistration both depend on shouldAutoClose, so it must return the
        // same value in onCreate and onDestroy or unregisterReceiver can throw.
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
        // Adding the extra here means every started activity, including those started for a result
        // below, inherits this type without the caller adding it.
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
