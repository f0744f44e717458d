/*
 * Shows the photo and video guide by hosting a MediaGuideFragment, created with argument 2, in the
 * screen's root frame.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.os.Bundle;
import android.os.Message;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.MediaGuideFragment;

/***
 * 拍照视频说明页
 */
public class IntroductionVideoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_introduction_video_actvity);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already added, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_introduction_video_root_fl, MediaGuideFragment.newInstance(2)).commit();
        }
    }

    @Override
    public void handleMessage(Message message) {

    }
}
