package com.welrivel.h5client.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import cn.dalvotor.commonsdk.CommonSdkImpl;

import qxyx.log.Logger2;

/**
 * H5 game page: a WebView that loads the game. The game is given as the init data's "weiduan"
 * object ({"url": ...}) or as a plain url.
 */
public class H5BaseActivity extends Activity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String game = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(game)) {
            startH5GameStart(game);
        }
    }

    /**
     * Loads the game. On an instance that is not running (CommonSdkImpl.startH5Game makes one by
     * reflection) it opens its own class from CommonSdkImpl.mActivity with the game as extra "url".
     */
    public void startH5GameStart(String gameUrl) {
        if (webView == null) {
            Activity from = CommonSdkImpl.mActivity;
            if (from == null) {
                Logger2.log("H5 game: no activity to start from");
                return;
            }
            Intent intent = new Intent(from, getClass());
            intent.putExtra("url", gameUrl);
            from.startActivity(intent);
            return;
        }
        String url = gameUrl;
        if (gameUrl.trim().startsWith("{")) {
            try {
                url = new JSONObject(gameUrl).optString("url");
            } catch (JSONException e) {
                Logger2.log("H5 game data err " + gameUrl);
            }
        }
        Logger2.log("H5 game url: " + url);
        webView.loadUrl(url);
    }

    /**
     * The page's exit request (the back key) ends the game page.
     */
    public void exitGame() {
        finish();
    }

    @Override
    public void onBackPressed() {
        exitGame();
    }
}
