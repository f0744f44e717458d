/*
 * Shows an About screen with the app version and two buttons: one opens the introduction video
 * screen, the other opens the product website through an implicit view Intent. Both buttons ignore
 * clicks that isRapidClick flags as too quick.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AboutUsBackListener;
import unnamed.AppInfoUtils;
import unnamed.CommonUtils;

public class AboutUsActivity extends BaseActivity {

    private Context context;
    private TextView versionView;

    /**
     * No messages are handled on this screen.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_wheetalk);
        initContext();
        initViews();
        bindListeners();
    }

    private void initContext() {
        context = this;
    }

    private void initViews() {
        initTopBar();

        setTopBarTitle(R.string.settings_about_us);
        versionView = (TextView) findViewById(R.id.version_tv);
        // The localised label and the version name are joined by a single space.
        versionView.setText(getString(R.string.version) + " "
                + AppInfoUtils.getVersionName(this));
    }

    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new AboutUsBackListener(this));
    }

    public void onIntroductionVideo(View v) {
        if (!CommonUtils.isRapidClick()) {
            startActivity(new Intent(context, IntroductionVideoActivity.class));
        }
    }

    /**
     * Any installed app that handles ACTION_VIEW for a web address may be chosen to open the site.
     */
    public void onOpenWebsite(View v) {
        if (!CommonUtils.isRapidClick()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("http://www.messenger-app.example");
            intent.setData(uri);
            startActivity(intent);
        }
    }
}
