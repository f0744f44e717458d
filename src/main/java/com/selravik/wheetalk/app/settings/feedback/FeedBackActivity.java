/*
 * Collects feedback text and optional contact details and sends them through
 * AccountManager.sendFeedback. The send button in the top bar starts disabled.
 * FeedBackLengthWatcher re-evaluates it through updateSendButtonState, so it is enabled only when
 * the content has visible characters. Submitting checks the network, shows a loading dialog and
 * passes the shared commitCallback; the outcome is shown through a DialogHelper whose callback is
 * FeedBackExitCallback. Listener classes reach fields and private methods through the static
 * accessors at the end.
 */
package com.selravik.wheetalk.app.settings.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AccountManager;
import unnamed.DialogHelper;
import unnamed.FeedBackClearTextListener;
import unnamed.FeedBackCloseListener;
import unnamed.FeedBackExitCallback;
import unnamed.FeedBackInputFilterWatcher;
import unnamed.FeedBackLengthWatcher;
import unnamed.FeedBackRequestCallback;
import unnamed.FeedBackSubmitClickListener;
import unnamed.JsonCallback;
import unnamed.NetworkUtil;
import unnamed.StringUtils;

public class FeedBackActivity extends BaseActivity {
	
	private EditText contentEditText;
	private EditText contactEditText;
	private ImageView deleteImageView;

	/**
	 * Constructed in initViews and given its callback in bindListeners, so initViews must run
	 * first or setCallback would hit null.
	 */
	private DialogHelper feedBackPresenter;
	
	/**
	 * Built once with this activity when the activity is constructed; the same callback object
	 * serves every submission.
	 */
	private final JsonCallback commitCallback = new FeedBackRequestCallback(this);
	
	private Context context;
	
    @Override
    public void handleMessage(Message msg) {
    }  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_feedback_new_activity);
        
        // bindViews must precede initViews, which focuses and fills the fields. initContext must
        // precede the DialogHelper construction, and initViews must precede bindListeners, which
        // uses deleteImageView and feedBackPresenter.
        bindViews();
        initContext();
        initViews();
        bindListeners();
    }
    
    private void bindViews() {
    	contentEditText = (EditText)findViewById(R.id.settings_feedback_content_et);
    	contactEditText = (EditText)findViewById(R.id.settings_feedback_phone_email_et);
    }
    
    private void initContext() {
    	context = this;
    }
    
    private void initViews() {
    	initTopBar();
        setTopBarTitle(R.string.settings_feedback_title);
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.send);
        
        // Stays disabled until updateSendButtonState sees non-blank content.
        setTopBarRightEnabled(false);
        
        //自动获取焦点
        contentEditText.requestFocus();
        
        // The stored contact is used as-is; length() is called on it below, so it must not be
        // null.
        String contactInfo = AccountManager.getInstance().getFeedbackContact();
        contactEditText.setText(contactInfo);
        // Places the cursor at the end of the text, capped at 40. For example, 12 characters put
        // it at 12 and 55 characters put it at 40.
        contactEditText.setSelection(contactInfo.length() < 40 ? contactInfo.length() : 40);  
        
        deleteImageView = (ImageView)findViewById(R.id.settings_feedback_delete_iv);
        
        feedBackPresenter = new DialogHelper(context);
    }
    
    private void bindListeners() {
        feedBackPresenter.setCallback(new FeedBackExitCallback(this));           
        topBarRightLayout.setOnClickListener(new FeedBackSubmitClickListener(this));             
        topBarLeftLayout.setOnClickListener(new FeedBackCloseListener(this));      
        contentEditText.addTextChangedListener(new FeedBackLengthWatcher(this));

        contactEditText.addTextChangedListener(new FeedBackInputFilterWatcher(this));
        
        deleteImageView.setOnClickListener(new FeedBackClearTextListener(this));
    }
    
    private void updateSendButtonState(){
        // Spaces and then newlines are stripped before the emptiness test. For example, "  \n "
        // becomes empty and disables send, while " a " leaves "a" and enables it.
        if (TextUtils.isEmpty(StringUtils.removeNewlines(StringUtils.removeSpaces(contentEditText
                .getText().toString())))) {
        	setTopBarRightEnabled(false);
        } else {
        	setTopBarRightEnabled(true);
        }
        
    }
    
    /**
     * 确认
     */    
    private void submitFeedback() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
        	// Offline, only a toast is shown, the loading dialog never appears and nothing is
        	// sent.
        	showToast(context, R.string.current_network_enable, 0);
        } else {
            // The raw field text, including spaces and newlines, is sent; the stripping above only
            // decides whether the button is enabled.
            String content = contentEditText.getText().toString();
            String contactInfo = contactEditText.getText().toString();
            // The loading dialog opens before the request starts; the static dismissLoadingDialog
            // is how outside classes can close it.
            showLoadingDialog(context, R.string.settings_feedback_commit_loading);
            AccountManager.getInstance().sendFeedback(content, contactInfo, commitCallback);
        }
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back calls finish and still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Accessors for the listener and watcher classes, which are built with this activity and have
     * no other route to its private fields.
     */
    public static Context getContext(FeedBackActivity activity) {
        return activity.context;
    }

    public static EditText getContactInput(FeedBackActivity activity) {
        return activity.contactEditText;
    }

    public static EditText getContentInput(FeedBackActivity activity) {
        return activity.contentEditText;
    }

    public static ImageView getClearContactButton(FeedBackActivity activity) {
        return activity.deleteImageView;
    }

    public static DialogHelper getResultDialog(FeedBackActivity activity) {
        return activity.feedBackPresenter;
    }

    public static void dismissLoadingDialog(FeedBackActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void updateSendButtonState(FeedBackActivity activity) {
        activity.updateSendButtonState();
    }

    public static void submitFeedback(FeedBackActivity activity) {
        activity.submitFeedback();
    }
}
