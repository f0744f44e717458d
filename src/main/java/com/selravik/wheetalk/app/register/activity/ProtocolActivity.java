/*
 * Shows the user agreement in a WebView under a white top bar. onCreate sets the layout, stores
 * the context, and builds and loads the signed agreement URL. It then sets
 * ProtocolCloseClickListener on the top bar's left area.
 */
package com.selravik.wheetalk.app.register.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.HttpManager;
import unnamed.ProtocolCloseClickListener;
import unnamed.ProtocolWebViewClient;

/**
 * 用户协议界面
 */
public class ProtocolActivity extends BaseActivity {

  private Context context;
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_protocol);
    initContext();
    initWebView();
    bindBackClick();
  }

  private void initContext() {
    context = this;
  }

  /**
   * 初始化上标题部分
   */
  private void initWebView() {
    super.initTopBar();
    setTopBarTitle(R.string.user_protocol);
    setTopBarBackgroundColor(getResources().getColor(R.color.white));
    webView = (WebView) findViewById(R.id.protocol_wv);
    // 请求用户协议地址
    ArrayList<String> params = new ArrayList<String>();
    // The URL is AccountManager.registerUrl plus "?", followed by whatever appendSignedParams adds
    // for an empty parameter list.
    StringBuilder urlBuilder = new StringBuilder(AccountManager.registerUrl);
    urlBuilder.append("?");
    String userProtocalRequestUrl = HttpManager.appendSignedParams(urlBuilder, params);
    // The client is set before loadUrl, so it also sees the first page load.
    webView.setWebViewClient(new ProtocolWebViewClient(this));
    webView.loadUrl(userProtocalRequestUrl);
  }
  private void bindBackClick(){
    topBarLeftLayout.setOnClickListener(new ProtocolCloseClickListener(this));
  }

  @Override
  public void handleMessage(Message msg) {
  }
}
