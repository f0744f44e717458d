package com.selravik.wheetalk.app.common;

import android.os.Bundle;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.ChatCameraFragment;

/**
 * Camera screen hosting ChatCameraFragment. Subclasses pick the camera mode by setting
 * ApplicationContext's memory class after super.onCreate, before the fragment builds its views;
 * the fragment sets the result and finishes this activity. The layout also holds the guide
 * overlay (guide_rl, guide_iv) that the fragment looks up.
 */
public abstract class TakePhotoBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        // After a restart the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container_rl, new ChatCameraFragment()).commit();
        }
    }
}
