/*
 * Loads the URL passed in the "data" extra into a WebView with JavaScript enabled. getUrl is the
 * hook subclasses override to change the address.
 */
package com.yk.jiafang.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yk.jiafang.BaseInteractActivity;
import com.yk.jiafang.R;
import com.yk.jiafang.obj.BaseModel;

/**
 * 网页：显示 "data" 里的页面
 */
public class WebActivity extends BaseInteractActivity {
    private WebView wv;

    public WebActivity() {
        super(R.layout.act_web);
    }

    @Override
    protected void findView() {
        wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        wv.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void getData() {
        wv.loadUrl(getUrl());
    }

    protected String getUrl() {
        return getIntent().getStringExtra("data");
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
    }
}
