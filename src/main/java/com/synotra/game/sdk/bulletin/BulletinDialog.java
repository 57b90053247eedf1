package com.synotra.game.sdk.bulletin;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.synotra.game.common.util.UtilResources;

/**
 * The bulletin page shown before login: a WebView of the bulletin URL and a close button. Only the
 * close button closes it, and then the caller's OnCloseListener runs.
 */
public class BulletinDialog extends Dialog {

    /**
     * Called once the user has closed the bulletin.
     */
    public interface OnCloseListener {
        void onClose();
    }

    public BulletinDialog(Activity activity, String bulletinUrl, final OnCloseListener listener) {
        super(activity, UtilResources.getStyleId("FullScreenDialogStyle"));
        setContentView(UtilResources.getLayoutId("qhhy_agreement_dialog_v2"));
        setCancelable(false);
        TextView title = findViewById(UtilResources.getId("tv_logo"));
        title.setText("公告");

        WebView webView = findViewById(UtilResources.getId("mywebview"));
        // Links inside the bulletin open in the same WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(bulletinUrl);

        Button close = findViewById(UtilResources.getId("cancel"));
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
