/*
 * Screen where the user picks one of four report reasons from a list and submits it from the top
 * bar. onCreate reads the group id and user name from the intent, builds the list and top bar, and
 * then attaches the click listeners. The listeners and the presenter read and change this
 * activity's private state and dialogs only through its public static accessors. The submit button
 * starts out disabled, and only setSubmitEnabled changes that.
 */
package com.selravik.wheetalk.app.common.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogHelper;
import unnamed.ReportCancelClickListener;
import unnamed.ReportContentAdapter;
import unnamed.ReportReasonClickListener;
import unnamed.ReportRequestCallback;
import unnamed.ReportSubmitClickListener;
import unnamed.SelectionCallback;

public class ReportActivity extends BaseActivity {

    /**
     * Created during field initialisation with this activity, so it exists before onCreate runs.
     */
    private SelectionCallback presenter = new ReportRequestCallback(this);

    /**
     * Stays 0 until a listener calls setReportType.
     */
    private int reportType;
    private String reportUserName;
    /**
     * Set to -1 when the intent has no "intent_group_id" extra.
     */
    private long groupId;

    /**
     * Set to the activity itself in readIntent and handed to the adapter and to callers of
     * getHostContext.
     */
    private Context hostContext;

    private ListView reportTypeList;
    private ReportContentAdapter adapter;

    // Accessors used by the report listeners and callbacks.
    public static int setReportType(ReportActivity activity, int reportType) {
        activity.reportType = reportType;
        return reportType;
    }

    public static ReportContentAdapter getAdapter(ReportActivity activity) {
        return activity.adapter;
    }

    public static void showLoadingFor(ReportActivity activity, Context context, int resId) {
        activity.showLoadingDialog(context, resId);
    }

    public static void setSubmitEnabled(ReportActivity activity, boolean enabled) {
        activity.setTopBarRightEnabled(enabled);
    }

    public static void showTipDialogFor(ReportActivity activity, boolean flag, int resId) {
        activity.showResult(flag, resId);
    }

    public static void showTipDialogWithListenerFor(ReportActivity activity, boolean flag, int resId,
                                                    DialogHelper.ConfirmCallback listener) {
        activity.showResult(flag, resId, listener);
    }

    public static Context getHostContext(ReportActivity activity) {
        return activity.hostContext;
    }

    public static long getGroupId(ReportActivity activity) {
        return activity.groupId;
    }

    public static String getReportUserName(ReportActivity activity) {
        return activity.reportUserName;
    }

    public static int getReportType(ReportActivity activity) {
        return activity.reportType;
    }

    public static SelectionCallback getPresenter(ReportActivity activity) {
        return activity.presenter;
    }

    /**
     * Does the same thing as closeLoadingFor: both dismiss the loading dialog.
     */
    public static void dismissLoadingFor(ReportActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void closeLoadingFor(ReportActivity activity) {
        activity.dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_report_user_activity);
        // Must run before setupViews, because setupViews passes hostContext into the adapter, and
        // hostContext is still null until readIntent sets it.
        readIntent();
        setupViews();
        // Must follow setupViews, because reportTypeList and the top bar layouts are only assigned
        // there.
        bindListeners();
    }

    private void readIntent() {
        hostContext = this;
        Intent intent = getIntent();
        groupId = intent.getLongExtra("intent_group_id", -1L);
        reportUserName = intent.getStringExtra("intent_report_user_name");
    }

    private void setupViews() {
        initTopBar();
        setTopBarTitle(R.string.group_chat_settings_report);
        this.setTopBarRightVisible(true);
        this.setTopBarRightText(R.string.submit);
        setTopBarLeftIcon(R.drawable.top_bar_back_grey);
        // Submit stays disabled until something calls setSubmitEnabled(true).
        setTopBarRightEnabled(false);
        reportTypeList = (ListView) findViewById(R.id.report_type_lv);
        adapter = new ReportContentAdapter(hostContext, R.layout.report_content_row_item, buildReportReasons());
        reportTypeList.setAdapter(adapter);
    }

    private void bindListeners() {
        reportTypeList.setOnItemClickListener(new ReportReasonClickListener(this));
        topBarLeftLayout.setOnClickListener(new ReportCancelClickListener(this));
        topBarRightLayout.setOnClickListener(new ReportSubmitClickListener(this));
    }

    /**
     * The insertion order fixes each reason's list position, from 0 (harass) to 3 (sensitive).
     */
    private List<String> buildReportReasons() {
        List<String> reasons = new ArrayList<String>();
        reasons.add(getString(R.string.profile_report_harass));
        reasons.add(getString(R.string.profile_report_porn));
        reasons.add(getString(R.string.profile_report_ad));
        reasons.add(getString(R.string.profile_report_sensitive));
        return reasons;
    }

    @Override
    public void handleMessage(Message msg) {

    }

}
