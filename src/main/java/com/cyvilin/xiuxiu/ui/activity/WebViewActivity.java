/*
 * Shows a web page in a screen with a title bar, and the back control closes the screen.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvilin.xiuxiu.R;
import com.cyvilin.xiuxiu.ui.base.BaseActivity;

/** Shows the page of extra "url" under the title of extra "title". */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // The back view is the only view registered with this listener, so every click that
        // reaches onViewClick closes the screen.
        findViewById(R.id.back).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this view and are not handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onViewClick(View v) {
        finish();
    }
}
