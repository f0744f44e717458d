/*
 * Lets the user set a new password after phone verification: the phone, verify token and phone
 * flag come from the launching Intent, and the screen has a white top bar over a scrolling
 * background and a single password field. The OK button, the back button and text changes go to
 * handler objects built with this activity, and the public static accessors at the end expose its
 * private fields and helpers to them. A submit checks the password locally, then passes it with
 * the three extras to AccountManager.resetPassword, with requestListener as the callback. onCreate
 * must read the extras before building views, and build views before attaching listeners.
 */
package com.selravik.wheetalk.app.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;
import com.selravik.wheetalk.widget.BackgroundView;
import com.selravik.wheetalk.widget.PasswordEditText;

import unnamed.AccountManager;
import unnamed.JsonCallback;
import unnamed.ResetPasswordCallback;
import unnamed.ResetPasswordClickHandler;
import unnamed.ResetPasswordFinishClickListener;
import unnamed.ResetPasswordPasswordChangeListener;
import unnamed.ToastUtils;

/**
 * 重置密码页面
 */
public class ResetPasswordActvity extends BaseActivity {

	private PasswordEditText passwordEditText;
	private BackgroundView backgroundView;
	private TextView okTextView;
	private String phone;
	private String verifyToken;
	private String phoneFlag;
	private Context context;
	/**
	 * Created once when the activity is constructed and reused for every submit.
	 */
	private final JsonCallback requestListener = new ResetPasswordCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		// readIntent also sets context, which submitPassword needs for its loading dialog, so it
		// must run before any listener can fire.
		readIntent();
		initViews();
		setListeners();
	}

	/**
	 * BaseActivity requires this override, and this screen ignores every message.
	 */
	@Override
	public void handleMessage(Message message) {
	}

	private void readIntent() {
		context = this;
		Intent intent = getIntent();
		// Missing extras come back as null and go to resetPassword unchanged.
		phone = intent.getStringExtra("phone");
		verifyToken = intent.getStringExtra("verify_token");
		phoneFlag = intent.getStringExtra("phone_flag");
	}

	private void initViews() {
		initTopBar();
		setTopBarTitle(R.string.forget_password);
		// The same white is used for the title, the field label, the input text and the cursor.
		final int white = getResources().getColor(R.color.white);
		setTopBarTitleColor(white);
		setTopBarLeftIcon(R.drawable.top_bar_back_white);
		setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
		backgroundView = (BackgroundView) findViewById(R.id.background_view);
		passwordEditText = (PasswordEditText) findViewById(R.id.pwd_pet);
		passwordEditText.setNameText(R.string.password_new);
		passwordEditText.setNameColor(white);
		passwordEditText.setTextColor(white);
		passwordEditText.setTextCursorColor(white);
		passwordEditText.setHint(R.string.settings_new_pwd);
		okTextView = (TextView) findViewById(R.id.ok_tv);
	}

	private void setListeners() {
		okTextView.setOnClickListener(new ResetPasswordClickHandler(this));
		// topBarLeftLayout belongs to BaseActivity and is used only after initViews has run
		// initTopBar.
		topBarLeftLayout
				.setOnClickListener(new ResetPasswordFinishClickListener(
						this));
		passwordEditText.setTextChangeListener(new ResetPasswordPasswordChangeListener(
				this));
	}

	/**
	 * Only ever turns the button on; an empty field leaves it as it was, so turning it off has to
	 * go through setOkEnabled.
	 */
	private void updateOkButton() {
		if (!TextUtils.isEmpty(passwordEditText.getText())) {
			okTextView.setEnabled(true);
			okTextView.setSelected(true);
		}
	}

	/**
	 * Enabled and selected are always set together, so the button's look follows whether it can be
	 * tapped.
	 */
	private void setOkEnabled(boolean enabled) {
		okTextView.setEnabled(enabled);
		okTextView.setSelected(enabled);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The background scrolls only while the screen is in the foreground and stops in onStop,
		// once it is hidden.
		backgroundView.startScroll();
	}

	@Override
	protected void onStop() {
		super.onStop();
		backgroundView.stopScroll();
	}

	/**
	 * Checks run in order: an empty field shows the "input please" toast and a short one shows the
	 * minimum-length toast. For example, "abc12" (5 characters) is rejected, and "abc123" is sent.
	 */
	private void submitPassword() {
		String password = this.passwordEditText.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showRedToastRes(this, R.string.user_password_input_please);
		} else if (password.length() < 6) {
			ToastUtils.showRedToastRes(this, R.string.register_password_min_error);
		} else {
			// The dialog opens before the request starts and is closed later through the static
			// dismissLoadingDialog.
			showLoadingDialog(context, R.string.password_reset_loading);
			AccountManager.getInstance().resetPassword(phoneFlag,
					phone, verifyToken, password, requestListener);
		}
	}

    /**
     * Static accessors let helper classes reach private members of a given instance.
     */
    public static Context getContext(ResetPasswordActvity activity) {
        return activity.context;
    }

    public static void dismissLoadingDialog(ResetPasswordActvity activity) {
        activity.dismissLoadingDialog();
    }

    public static PasswordEditText getPasswordEditText(ResetPasswordActvity activity) {
        return activity.passwordEditText;
    }

    public static void openActivity(ResetPasswordActvity activity, Intent intent) {
        activity.openActivity(intent);
    }

    public static void setOkEnabled(ResetPasswordActvity activity, boolean enabled) {
        activity.setOkEnabled(enabled);
    }

    public static void submitPassword(ResetPasswordActvity activity) {
        activity.submitPassword();
    }

    public static void updateOkButton(ResetPasswordActvity activity) {
        activity.updateOkButton();
    }
}
