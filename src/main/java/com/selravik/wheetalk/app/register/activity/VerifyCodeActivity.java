/*
 * Screen where the user enters a verification code for one of four flows picked by verifyCodeType:
 * 1 registers with a password, 2 requests a token for password reset, 3 binds the phone and 4 logs
 * in with the verified phone. onCreate reads the intent extras before building views, because
 * initViews already uses phoneNumber, countryCode and verifyCodeType. Building the views starts a
 * resend countdown carried by message 1 on the inherited handler, which comes back into
 * handleMessage once a second. Clicks, the back control and server replies go to separate listener
 * and callback objects, which reach private state through the static methods at the end.
 */
package com.selravik.wheetalk.app.register.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.VerifyCodeButtonClickListener;
import unnamed.VerifyCodeBackClickListener;
import unnamed.BindPhoneCallback;
import unnamed.ExitCancelListener;
import unnamed.ExitConfirmListener;
import unnamed.NetworkUtil;
import unnamed.PhoneLoginCallback;
import unnamed.JsonCallback;
import unnamed.SendCodeCallback;
import unnamed.VerifyCodeResetCallback;

public class VerifyCodeActivity extends BaseActivity{
	private Context context;

	private static final String TAG = VerifyCodeActivity.class.getSimpleName();
	/**
	 * Stays 1 only when the intent carries no extras; with extras, Bundle.getInt yields 0 if
	 * verify_code_type is missing.
	 */
	private int verifyCodeType = 1;
	private String phoneNumber;
	private String countryCode;
	private String initialBindToken;
	private String phonePassword; // 注册时设置的密码
	private EditText codeInput;
	private TextView nextButton;
	private TextView resendButton;
	private TextView hintView;
	/**
	 * Seconds left before the resend button is enabled again; handleMessage shows and decrements
	 * it on each tick.
	 */
	private int countdown;

	private View.OnClickListener clickListener = new VerifyCodeButtonClickListener(this);
	private JsonCallback sendCodeCallback = new SendCodeCallback(this);
	private JsonCallback resetPasswordCallback = new VerifyCodeResetCallback(this);
	private JsonCallback bindPhoneCallback = new BindPhoneCallback(this);
	/**
	 * registerCallback below is a second PhoneLoginCallback, so registration and phone-login
	 * replies go through the same handling class.
	 */
	private JsonCallback phoneLoginCallback = new PhoneLoginCallback(this);
	private JsonCallback registerCallback = new PhoneLoginCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifycode);
		readIntentExtras();
		initViews();
		bindListeners();
	}

	private void readIntentExtras(){
		context = this;
		countdown = 60;
		Intent intent = getIntent();
		if(null != intent){
			Bundle extras = intent.getExtras();
			if(null != extras){
				// Only when the intent flags equal exactly 3 is initial_bind_token read, and then
				// phone_pwd is not; any other flag value reads phone_pwd and leaves
				// initialBindToken null.
				if (intent.getFlags() == 3){
					initialBindToken = extras.getString("initial_bind_token");
					countryCode = extras.getString("country_code");
					phoneNumber = extras.getString("phone_number");
					verifyCodeType = extras.getInt("verify_code_type");
				}else{
					countryCode = extras.getString("country_code");
					phoneNumber = extras.getString("phone_number");
					verifyCodeType = extras.getInt("verify_code_type");
					phonePassword = extras.getString("phone_pwd");
				}
			}
		}
	}
	
	private void initViews(){
		initTopBar();
		setTopBarTitle(R.string.title_register);
		// Types 1 and 4 set the right top-bar text to next_register and type 2 to reset_password;
		// type 3 sets no right text here.
		if(verifyCodeType == 1 ||
				verifyCodeType == 4){
			setTopBarRightText(R.string.next_register);
		}else if(verifyCodeType == 2){
			setTopBarRightText(R.string.reset_password);
		}
		hintView = (TextView) findViewById(R.id.hint);
		codeInput = (EditText) findViewById(R.id.register_input_verifycode);
		nextButton = (TextView) findViewById(R.id.ensure_next);
		nextButton.setOnClickListener(clickListener);
		resendButton = (TextView) findViewById(R.id.resend_verify_code);
		resendButton.setOnClickListener(clickListener);
		
		// 开启倒计时功能
		handler.sendEmptyMessage(1);
		
		// 设置提示信息
		boolean splitNumber = phoneNumber.length() >= 11;
		String prefix = TextUtils.isEmpty(countryCode) ? "+86"
				: (countryCode.startsWith("+") ? countryCode : "+" + countryCode);
		String phoneNumberToCountDown = String.format(
				getString(R.string.has_send_verification_code_detail), prefix,
				splitNumber ? phoneNumber.substring(0, 3) : phoneNumber,
				splitNumber ? phoneNumber.substring(3, 7) : "",
				splitNumber ? phoneNumber.substring(7, 11) : "");
		// With at least 11 characters the detail line above splits phoneNumber 3-4-4, e.g.
		// 13812345678 gives 138, 1234, 5678; shorter numbers are shown whole. The prefix comes
		// from countryCode, with +86 when it is empty.
		String verifyHint = getResources().getString(
				R.string.has_send_verification_code_hint) + "\n" + phoneNumberToCountDown;

		// The first 12 characters of the combined text are black and the rest share_green; the
		// split is a fixed count, not the position of the newline joining the two strings.
		SpannableStringBuilder style = new SpannableStringBuilder(verifyHint);
		style.setSpan(
				new ForegroundColorSpan(Color.BLACK),
				0,
				12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(
				new ForegroundColorSpan(getResources()
						.getColor(R.color.share_green)), 12, verifyHint.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		hintView.setText(style);
	}
	
	private void bindListeners(){
		// Only the top-bar back control is bound here; the next and resend buttons got their
		// listener in initViews.
		topBarLeftLayout.setOnClickListener(new VerifyCodeBackClickListener(this));
	}
	
	/**
	 * 重发验证码
	 */
	private void resendCode(){
		// With no network only a toast appears, and neither the countdown nor the request starts.
		if(!NetworkUtil.isNetworkAvailable(this)){
			showToast(context, R.string.common_alert_no_network, Toast.LENGTH_SHORT);			
		}else{
			handler.sendEmptyMessage(1);
			// 重置为60秒
			countdown = 60;
			// Form fields by type: 1 adds password and type register, 2 adds type reset_password,
			// 3 adds the current access token and password with no type, 4 adds type
			// verify_phone_login; phone_flag and phone are sent for every type.
			Map<String, String> values = new HashMap<String, String>();
			values.put("phone_flag", countryCode);
			values.put("phone", phoneNumber);
			if(verifyCodeType == 1){
				values.put("password", phonePassword);
				values.put("type", "register");
			}else if (verifyCodeType == 2){
				values.put("type", "reset_password");
			}else if(verifyCodeType == 3){
				values.put("access_token", AccountManager.getInstance().getAccessToken());
				values.put("password", phonePassword);
			}else if(verifyCodeType == 4){
				values.put("type", "verify_phone_login");
			}
			// An empty map is passed as the first argument, and the reply goes to
			// sendCodeCallback.
			AccountManager.getInstance().sendVerifyCode(new HashMap<String, String>(), values, sendCodeCallback);
		}
	}
	
	/**
	 * 发送验证码到服务器
	 */
	private void verifyCode(){
		String mCode = codeInput.getText().toString();
		// Checks run in order, empty code first and then network; only when both pass is the
		// loading dialog shown and the AccountManager call for types 1 to 4 made.
		if(TextUtils.isEmpty(mCode)){
			showToast(VerifyCodeActivity.this,
					R.string.common_alert_verification_input, Toast.LENGTH_SHORT);
		}else if(!NetworkUtil.isNetworkAvailable(this)){
			showToast(context, R.string.common_alert_no_network, Toast.LENGTH_SHORT);
		}else{
			showLoadingDialog(this, R.string.wait);
			
			if(verifyCodeType == 1){
				AccountManager.getInstance().registerWithPassword(
						mCode, countryCode, phoneNumber, phonePassword, registerCallback);
			}else if(verifyCodeType == 2){
				AccountManager.getInstance().requestVerifyCodeToken(
						countryCode, phoneNumber, mCode, resetPasswordCallback);
			}else if(verifyCodeType == 3){
				AccountManager.getInstance().bindPhone(
						countryCode, phoneNumber, mCode, bindPhoneCallback);
			}else if(verifyCodeType == 4){
				// Only the login flow passes initialBindToken, the value read when the intent
				// flags were 3.
				AccountManager.getInstance().loginWithVerifiedPhone(
						countryCode, phoneNumber, mCode, initialBindToken, phoneLoginCallback);
			}
		}
	}
	
    private void showExitDialog() {
        // The title is empty; the positive button is labelled ok and goes to ExitConfirmListener,
        // the other is labelled title_register and goes to ExitCancelListener.
        showConfirmDialog("", R.string.register_back_alert,
                R.string.ok, new ExitConfirmListener(this), R.string.title_register, new ExitCancelListener(this));
    }
    
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String countDownSuffix = getResources().getString(
					R.string.register_resent_email);
			// Each tick with countdown above zero disables resend, shows the value and then
			// decrements it, and schedules the next tick in 1000 ms; from 60 the button shows 60
			// down to 1, and the tick that finds 0 re-enables it with the resend label about 60
			// seconds after the start.
			if (countdown <= 0) {
				// Dropping any queued tick ends the chain, so the resend label is not overwritten.
				handler.removeMessages(1);
				resendButton
						.setText(R.string.register_verify_code_resend);
				resendButton.setClickable(true);
			} else {
				resendButton.setClickable(false);
				resendButton.setText(countdown-- + countDownSuffix);
				handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		}
	}
	
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit dialog and is consumed, so the screen stays open under it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * These static methods let the listener and callback classes run the private actions and read
	 * private fields from outside.
	 */
	public static void triggerExitDialog(VerifyCodeActivity activity) {
		activity.showExitDialog();
	}

	public static void triggerResendCode(VerifyCodeActivity activity) {
		activity.resendCode();
	}

	public static String getTag() {
		return TAG;
	}

	public static void triggerVerifyCode(VerifyCodeActivity activity) {
		activity.verifyCode();
	}

	public static Context getContext(VerifyCodeActivity activity) {
		return activity.context;
	}

	public static String getPhoneNumber(VerifyCodeActivity activity) {
		return activity.phoneNumber;
	}

	public static String getCountryCode(VerifyCodeActivity activity) {
		return activity.countryCode;
	}

}
