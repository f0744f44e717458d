/*
 * Shows the emoticon upload page in a WebView inside a swipe-to-refresh layout, with a reload
 * panel that takes the WebView's place when there is no network. At start-up and on each reload or
 * menu tap, a network check either loads the page or calls startRefresh. startRefresh shows the
 * spinner, swaps the WebView for the reload panel, sets the loading flag and posts
 * StopRefreshRunnable to run after 300 ms. UploadWebViewClient, UploadRefreshListener and
 * StopRefreshRunnable are handed this activity, and the static accessors give them its refresh
 * layout, WebView, loading flag, visibility switch and refresh sequence.
 */
package com.selravik.wheetalk.app.emoticon.activity;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.AccountManager;
import unnamed.AppLogger;
import unnamed.BitmapTinter;
import unnamed.NetworkUtil;
import unnamed.StopRefreshRunnable;
import unnamed.UploadRefreshListener;
import unnamed.UploadWebViewClient;

/**
 * Emoticon upload.
 */
public class EmoticonUploadActivity extends BaseActivity {

	/**
	 * Web
	 */
	private WebView webView;
	/**
	 * Back
	 */
	private ImageButton backButton;
	/**
	 * Top bar title
	 */
	private TextView titleView;
	/**
	 * Menu layout
	 */
	private LinearLayout menuLayout;
	/**
	 * Menu button
	 */
	private ImageButton reloadButton;
	/**
	 * Menu text
	 */
	private TextView menuTextView;
	/**
	 * Reload layout
	 */
	private RelativeLayout reloadLayout;
	/**
	 * Swipe layout
	 */
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Network error
	 */
	private boolean loading = false;
	/**
	 * WebView client
	 */
	private WebViewClient webViewClient;

	// Accessors used by the listener and task classes

	public static SwipeRefreshLayout getRefreshLayout(EmoticonUploadActivity activity) {
		return activity.refreshLayout;
	}

	public static WebView getWebView(EmoticonUploadActivity activity) {
		return activity.webView;
	}

	public static boolean isLoading(EmoticonUploadActivity activity) {
		return activity.loading;
	}

	/**
	 * Lets the listener and runnable classes set the flag that startRefresh raises.
	 */
	public static void setLoading(EmoticonUploadActivity activity, boolean loading) {
		activity.loading = loading;
	}

	/**
	 * The first argument is for the WebView and the second for the reload panel; startRefresh
	 * passes GONE and VISIBLE.
	 */
	public static void applyVisibilities(EmoticonUploadActivity activity, int webviewVisibility, int reloadVisibility) {
		activity.setVisibilities(webviewVisibility, reloadVisibility);
	}

	/**
	 * Lets code outside this class run the offline refresh sequence.
	 */
	public static void reloadFromActivity(EmoticonUploadActivity activity) {
		activity.startRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emoticon_upload);
		initViews();
		bindListeners();
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.emoticon_swipe_rl);
		// The refresh spinner takes its colour from the account's lucky colour.
		refreshLayout.setColorSchemeColors(AccountManager.getInstance().getLuckyColor().getColor());
		webView = (WebView) findViewById(R.id.emoticon_upload_webview);
		backButton = (ImageButton) findViewById(R.id.emotion_title_back_ib);
		backButton.setImageResource(R.drawable.emoticon_top_bar_back_ic);
		titleView = (TextView) findViewById(R.id.emotion_title_tv);
		titleView.setText(R.string.emoticon_upload);
		menuLayout = (LinearLayout) findViewById(R.id.emotion_title_menu_ll);
		// The menu area is shown, and its button and text are set up as a reload control.
		menuLayout.setVisibility(View.VISIBLE);
		reloadButton = (ImageButton) findViewById(R.id.emotion_title_menu_ib);
		reloadButton.setImageResource(R.drawable.emoticon_reload_img);
		menuTextView = (TextView) findViewById(R.id.emotion_title_menu_tv);
		menuTextView.setText(getString(R.string.emoticon_reload));
		reloadLayout = (RelativeLayout) findViewById(R.id.emoticon_reload_rl);
		// With no network at start-up, the reload panel and spinner appear at once instead of the
		// page.
		if (NetworkUtil.isNetworkAvailable(this)) {
			webView.loadUrl("http://app.example/mobile/emotion.html");
		} else {
			startRefresh();
		}
		// The client is kept in a field as well as being set on the WebView.
		webViewClient = new UploadWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		Resources r = this.getResources();
		// This replaces the image set on the reload button a few lines above with a pink-tinted
		// copy of another drawable; the cast requires that resource to be a bitmap drawable.
		BitmapDrawable drawable = (BitmapDrawable) r.getDrawable(R.drawable.emoticon_pink_reload_img);
		int defaultColor = r.getColor(R.color.color_pink_ff467e);
		reloadButton.setImageBitmap(BitmapTinter.tint(drawable.getBitmap(), defaultColor));
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(new UploadRefreshListener(this));
	}

	public void onBack(final View view) {
		finish();
	}

	public void onReload(View v) {
		// Same network check as at start-up: load the page if online, otherwise fall back to the
		// reload panel.
		if (NetworkUtil.isNetworkAvailable(this)) {
			webView.loadUrl("http://app.example/mobile/emotion.html");
		} else {
			AppLogger.debug("onReload", "");
			startRefresh();
		}
	}

	private void startRefresh() {
		// The spinner is turned on before the views are swapped, so the user sees activity while
		// the reload panel appears.
		refreshLayout.setRefreshing(true);
		setVisibilities(View.GONE, View.VISIBLE);
		// The stop runnable is posted to the refresh layout and runs on the UI thread 300 ms
		// later.
		refreshLayout.postDelayed(new StopRefreshRunnable(this), 300);
		// startRefresh runs on the UI thread, so the posted runnable always finds this flag
		// already set when it runs.
		loading = true;
	}

	private void setVisibilities(int webviewVisibility, int reloadVisibility) {
		webView.setVisibility(webviewVisibility);
		reloadLayout.setVisibility(reloadVisibility);
	}

	@Override
	public void handleMessage(Message msg) {
	}
	
	public void onMenu(View v) {
		// Does the same as onReload.
		if (NetworkUtil.isNetworkAvailable(this)) {
			webView.loadUrl("http://app.example/mobile/emotion.html");
		} else {
			AppLogger.debug("onReload", "");
			startRefresh();
		}
	}
}
