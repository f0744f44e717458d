/*
 * Shows the installed version name on an update screen with a transparent top bar and wires two
 * listener classes: one on the top-bar back area and one on the update-now text. The static
 * methods give those listeners this activity's context, its animated finish and its toast helper.
 */
package com.selravik.wheetalk.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AppInfoUtils;
import unnamed.UpdatePackageDownloadClickListener;
import unnamed.UpdatePackageTransitionListener;

public class UpdatePackageActivity extends BaseActivity {

    private Context context;
    private TextView updateNowTextView;
    private TextView versionTextView;
    
    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_package);      
        
        // saveContext must run first, because initViews passes context to
        // AppInfoUtils.getVersionName.
        saveContext();
        initViews();
        bindListeners();
    }

    private void saveContext() {
        context = this;
    }
    
    private void initViews() {
    	initTopBar();
        setTopBarTitle(R.string.update);     
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
        
        versionTextView = (TextView)findViewById(R.id.version_tv);
        // The label string and the version name are joined directly, so any space between them
        // must come from the string resource.
        versionTextView.setText(getString(R.string.version) + AppInfoUtils.getVersionName(context));
        
        updateNowTextView = (TextView)findViewById(R.id.update_now_tv);
    }
    
    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new UpdatePackageTransitionListener(this));
        updateNowTextView.setOnClickListener(new UpdatePackageDownloadClickListener(this));
    }
    

    /**
     * Static accessors let the listener classes built with this activity reach its context and
     * inherited helpers.
     */
    public static Context getContext(UpdatePackageActivity activity) {
        return activity.context;
    }

    public static void finishWithAnimation(UpdatePackageActivity activity, int enterAnim, int exitAnim) {
        activity.finishWithAnimation(enterAnim, exitAnim);
    }

    public static void showToast(UpdatePackageActivity activity, Context context, int message, int duration) {
        activity.showToast(context, message, duration);
    }
}
