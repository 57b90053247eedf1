package cn.dalvotor.commonsdk.module.pay.cutpay.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import qxyx.log.Logger2;

/**
 * Cut-pay page: a WebView showing the H5 pay page of the extra "url" (the order's charge url).
 */
public class DalvotorActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // The pay page's own redirects stay inside this page.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        Logger2.log("DalvotorActivity pay url: " + url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
