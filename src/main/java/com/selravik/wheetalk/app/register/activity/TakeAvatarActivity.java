/*
 * Screen for adding an avatar while the user profile is completed, with photo handling inherited
 * from TakePhotoBaseActivity. onCreate sets the application memory class to 2 and reads a
 * directory and a file name from the launching intent's extras. getAvatarDir and getAvatarName
 * return these values, which stay null when the intent or the extras are absent.
 */
package com.selravik.wheetalk.app.register.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.selravik.wheetalk.app.ApplicationContext;
import com.selravik.wheetalk.app.common.TakePhotoBaseActivity;

/**
 * 完善用户信息头像添加界面
 */
public class TakeAvatarActivity extends TakePhotoBaseActivity {

  private String avatarDir;
  private String avatarName;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ApplicationContext.setMemoryClass(2);
    Intent intent = getIntent();
    if (intent != null) {
      avatarDir=intent.getStringExtra("avatar_dir");
      avatarName=intent.getStringExtra("avatar_name");
    }
  }

  public String getAvatarDir() {
    return avatarDir;
  }

  public String getAvatarName() {
    return avatarName;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void handleMessage(Message msg) {
  }
}
