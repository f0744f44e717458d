/*
 * Chat photo-taking screen that inherits all capture behavior from TakePhotoBaseActivity and only
 * calls ApplicationContext.setMemoryClass(1) when created.
 */
package com.selravik.wheetalk.app.chat.base.activity;

import android.os.Bundle;
import android.os.Message;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.TakePhotoBaseActivity;

public class ChatTakePhotoActivity extends TakePhotoBaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ApplicationContext.setMemoryClass(1);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void handleMessage(Message msg) {

  }
}
