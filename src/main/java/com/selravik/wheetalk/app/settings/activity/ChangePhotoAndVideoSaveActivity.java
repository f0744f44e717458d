/*
 * Lets the user pick whether photos and videos are saved locally. The current choice is read once
 * from AccountManager.isPhotoVideoSave and shown by making the matching row's check image visible.
 * The back area and the two rows get listener objects built with this activity, which can reach
 * the check images and showResult through the static methods at the end.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AccountManager;
import unnamed.ChangePhotoAndVideoSaveBackClickListener;
import unnamed.ChangePhotoAndVideoSaveDisableListener;
import unnamed.ChangePhotoAndVideoSaveEnableListener;

public class ChangePhotoAndVideoSaveActivity extends BaseActivity {

    private Context context;
    private ImageView saveLocalImageView;
    private ImageView unsaveLocalImageView;
    private RelativeLayout saveLocalLayout;
    private RelativeLayout unsaveLocalLayout;
    private boolean saveToLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_photo_save_activity);

        initSaveState();
        initViews();
        bindListeners();
    }

    private void initSaveState(){
        context=ChangePhotoAndVideoSaveActivity.this;
        AccountManager manager=AccountManager.getInstance();
        // Read only in onCreate; later changes to the stored setting do not update saveToLocal.
        saveToLocal=manager.isPhotoVideoSave();
    }
    private void initViews() {

        initTopBar();
        setTopBarTitle(R.string.settings_change_photo_title);
        setTopBarTransparent(false);
        saveLocalImageView = (ImageView) findViewById(R.id.settings_change_photo_save_local_iv);
        unsaveLocalImageView = (ImageView) findViewById(R.id.settings_change_photo_unsave_local_iv);

        saveLocalLayout = (RelativeLayout) findViewById(R.id.settings_change_photo_save_local_rl);
        unsaveLocalLayout = (RelativeLayout) findViewById(R.id.settings_change_photo_unsave_local_rl);
        // Only one check image is made visible here; the other keeps whatever visibility the
        // layout gives it, and switching between them afterwards is left to code using the static
        // getters.
        if(saveToLocal){
            saveLocalImageView.setVisibility(View.VISIBLE);
        }
        else{
            unsaveLocalImageView.setVisibility(View.VISIBLE);
        }
    }
    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ChangePhotoAndVideoSaveBackClickListener(this));
        saveLocalLayout.setOnClickListener(new ChangePhotoAndVideoSaveEnableListener(this));
        unsaveLocalLayout.setOnClickListener(new ChangePhotoAndVideoSaveDisableListener(this));
    }

    /**
     * No messages are handled on this screen.
     */
    @Override
    public void handleMessage(Message message) {
    }

    public static ImageView getSaveLocalImageView(ChangePhotoAndVideoSaveActivity activity) {
        return activity.saveLocalImageView;
    }

    public static ImageView getUnsaveLocalImageView(ChangePhotoAndVideoSaveActivity activity) {
        return activity.unsaveLocalImageView;
    }

    public static void showResult(ChangePhotoAndVideoSaveActivity activity, boolean success, int message) {
        activity.showResult(success, message);
    }
}
