/*
 * The constructor builds a view holding a toggle button and an item list taken from
 * LoginDataContainer. showFloatingView adds it to the WindowManager as an overlay window,
 * hideFloatingView removes it, and the isShowing flag keeps each from running twice. Tapping the
 * button flips the list's visibility; tapping an item closes the list and opens the item's url in
 * a full-screen WebView dialog. refItemsData can be called again to rebuild the list from the
 * current login data.
 */
package com.synotra.game.sdk.widget.floating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotra.game.common.util.UtilResources;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.data.LoginDataContainer;

import java.util.List;
import java.util.Map;

/**
 * The channel SDK's floating button, in an overlay window above the game (the caller checks the
 * overlay permission first). A tap opens or closes the item list the login loaded; an item opens
 * its page.
 */
public class FloatingViewWindow {

    private final Activity mActivity;
    private final WindowManager mWindowManager;
    private final View mFloatingView;
    private final LinearLayout mItemsLayout;
    private boolean isShowing;

    public FloatingViewWindow(Activity activity) {
        mActivity = activity;
        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mFloatingView = LayoutInflater.from(activity).inflate(UtilResources.getLayoutId("qhhy_floating_view"), null);
        mItemsLayout = mFloatingView.findViewById(UtilResources.getId("floating_items"));
        mFloatingView.findViewById(UtilResources.getId("floating_button")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VISIBLE, whether GONE or INVISIBLE, counts as closed, so a
                // tap opens the list.
                boolean open = mItemsLayout.getVisibility() != View.VISIBLE;
                mItemsLayout.setVisibility(open ? View.VISIBLE : View.GONE);
            }
        });
        // The list is filled once here; newer login items appear only after another refItemsData
        // call.
        refItemsData();
    }

    /**
     * Adds the window, closed, at the left edge; does nothing while it is shown.
     */
    public void showFloatingView() {
        if (isShowing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Overlay windows must use TYPE_APPLICATION_OVERLAY from Android O (API 26) on; older
        // versions use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE keeps key input with the game, and NOT_TOUCH_MODAL lets touches outside
        // this window's bounds pass to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        // Starts a third of the way down the screen, flush with the left edge; on a
        // 2400-pixel-high display, y = 800.
        params.y = mActivity.getResources().getDisplayMetrics().heightPixels / 3;
        mItemsLayout.setVisibility(View.GONE);
        try {
            // addView throws if the overlay permission is missing or the view is already attached.
            // The failure is only logged and isShowing stays false, so a later call tries again.
            mWindowManager.addView(mFloatingView, params);
            isShowing = true;
            Log.i(SdkManager.SboRanSdkTag, "悬浮框显示");
        } catch (Exception e) {
            Log.i(SdkManager.SboRanSdkTag, "悬浮框显示失败：" + e);
        }
    }

    /**
     * Removes the window; does nothing while it is hidden.
     */
    public void hideFloatingView() {
        if (!isShowing) {
            return;
        }
        try {
            mWindowManager.removeView(mFloatingView);
        } catch (Exception e) {
            Log.i(SdkManager.SboRanSdkTag, "悬浮框隐藏失败：" + e);
        }
        // Cleared even when removeView threw, so the next show attempts addView again.
        isShowing = false;
        Log.i(SdkManager.SboRanSdkTag, "悬浮框隐藏");
    }

    /**
     * Rebuilds the item list from the items of the last login (each with "name" and "url").
     */
    public void refItemsData() {
        // Old item views are removed first, so a repeated refresh replaces the list instead of
        // appending to it.
        mItemsLayout.removeAllViews();
        List<Map<String, String>> items = LoginDataContainer.getInstance().getFloatingItemList();
        if (items == null) {
            return;
        }
        // 12 dp converted to pixels and rounded; at density 3.0 that is 12 * 3 + 0.5 = 36.5, cast
        // to 36.
        int padding = (int) (12 * mActivity.getResources().getDisplayMetrics().density + 0.5f);
        for (final Map<String, String> item : items) {
            final String name = item.get("name");
            final String url = item.get("url");
            // Items without a name are skipped entirely; items with a name but no url are shown,
            // but tapping them only closes the list.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            TextView itemView = new TextView(mActivity);
            itemView.setText(name);
            itemView.setTextColor(0xFFFFFFFF);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemsLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        showItemPage(name, url);
                    }
                }
            });
            mItemsLayout.addView(itemView);
        }
    }

    /**
     * The item's page, full screen, on the page layout; its button closes it.
     */
    private void showItemPage(String title, String url) {
        // The page layout must contain tv_logo, mywebview and cancel views, since they are used
        // directly after lookup.
        final Dialog dialog = new Dialog(mActivity, UtilResources.getStyleId("FullScreenDialogStyle"));
        dialog.setContentView(UtilResources.getLayoutId("qhhy_agreement_dialog_v2"));
        TextView titleView = dialog.findViewById(UtilResources.getId("tv_logo"));
        titleView.setText(title);
        WebView webView = dialog.findViewById(UtilResources.getId("mywebview"));
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        Button close = dialog.findViewById(UtilResources.getId("cancel"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }
}
