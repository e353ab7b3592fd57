/*
 * Opens the page address given by c.a(this).pageUrl() in a full-screen WebView with JavaScript on.
 */
package com.cyvilin.xiuxiu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xianwan.sdklibrary.util.c;

/** The page of the game chosen in the Xianwan list. */
public class XWGameWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links then load inside this view and are not passed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(c.a(this).pageUrl());
    }
}
