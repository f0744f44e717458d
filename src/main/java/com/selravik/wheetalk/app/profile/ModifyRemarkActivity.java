/*
 * Lets the user edit a friend's remark on its own screen. The current remark arrives in the
 * launching intent and is prefilled into a name field capped at 20 characters. The top bar's back
 * and save areas are handed to listener classes, which reach this activity's private state through
 * the static accessors at the end. Saving ends the analytics page, hides the soft keyboard, and
 * then posts a ReturnRemarkTask on the edit field after 150 ms.
 */
package com.selravik.wheetalk.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.NameEditText;

import unnamed.AnalyticsUtil;
import unnamed.ModifyRemarkSaveClickListener;
import unnamed.InputMethodUtils;
import unnamed.ReturnRemarkTask;
import unnamed.ModifyRemarkBackClickListener;

/**
 * 设置好友备注
 * 
 */
public class ModifyRemarkActivity extends BaseActivity {

    private NameEditText remarkEditText;
    private String remark;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_remark);
        // Must run before initViews, which reads the remark field to prefill the editor.
        readIntentData();

        initViews();
        bindListeners();
    }

    private void readIntentData() {
        // Kept so the listeners can get a Context through getContext without holding their own.
        context = this;
        Intent intent = getIntent();
        remark = intent.getStringExtra("intent_remark");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTopBar();
        setTopBarTitle(R.string.profile_modify_remark);
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.profile_modify_remark_save);
        remarkEditText = (NameEditText) findViewById(R.id.remark_net);
        remarkEditText.setNameTextType(NameEditText.NameType.NICK_NAME);
        remarkEditText.setMaxLength(20);
        // A missing extra leaves the field empty and the save text unhighlighted. Any non-null
        // value, even an empty one, is set, highlights the save text, and puts the cursor at its
        // end (for "Tom", selection 3).
        if (remark != null) {
            remarkEditText.setText(remark);
            remarkEditText.setSelection(remark.length());
            setTopBarRightHighlighted(true);
        }
    }

    /**
     * 设置监听
     */
    private void bindListeners() {
        topBarLeftLayout.setOnClickListener(new ModifyRemarkBackClickListener(this));
        topBarRightLayout.setOnClickListener(new ModifyRemarkSaveClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        
    }

    /**
     * 收起软键盘后延时执行返回任务
     */
    private void saveRemark() {
        AnalyticsUtil.onPageEnd("person_remark");
        InputMethodUtils.hideSoftInput(context);
        // The delay lets the keyboard finish closing before the return task runs on the UI thread
        // through the view's handler.
        remarkEditText.postDelayed(new ReturnRemarkTask(this), 150L);
    }

    // Accessors used by the remark listeners.
    public static NameEditText getRemarkEditText(ModifyRemarkActivity activity) {
        return activity.remarkEditText;
    }

    public static Context getContext(ModifyRemarkActivity activity) {
        return activity.context;
    }

    public static void invokeSaveRemark(ModifyRemarkActivity activity) {
        activity.saveRemark();
    }
}
