package cn.dalvotor.commonsdk.module.gm.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import qxyx.log.Logger2;

/**
 * GM and notice detail page: a WebView showing the url of the extra "gm_url".
 */
public class GmPageActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of leaving for the browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(urlExtra());
        Logger2.log(getClass().getSimpleName() + " url: " + url);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** The intent extra that holds the page's url. */
    protected String urlExtra() {
        return "gm_url";
    }
}
