package com.selravik.wheetalk.app.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selravik.wheetalk.R;
import com.selravik.wheetalk.app.common.base.activity.BaseActivity;

import unnamed.InPlaceWebViewClient;

/**
 * Shows the web page of the "link_url" extra (the camera's permission help pages); links open in
 * the same page.
 */
public class CommonWebviewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        initTopBar();
        topBarLeftLayout.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.common_webview);
        webView.setWebViewClient(new InPlaceWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("link_url"));
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
