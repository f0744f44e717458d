/*
 * A camera screen built on TakePhotoBaseActivity. Apart from the base class behaviour, it only
 * sets the application's memory class to 3 when it is created.
 */
package com.selravik.wheetalk.app.broastcastchat.activity;

import android.os.Bundle;
import android.os.Message;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.TakePhotoBaseActivity;

public class BroadcastChatCameraActivity extends TakePhotoBaseActivity {

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the base activity finishes its own setup before this value
        // changes.
        ApplicationContext.setMemoryClass(3);
    }

    @Override
    protected void onDestroy() {
      super.onDestroy();
    }
}
