/*
 * Builds a titled text notice dialog with one button that either closes it or opens a detail link.
 * create() replaces the static views holder with a fresh EventDialog before constructing the
 * dialog, because the constructor's initWindow() builds the content from views. Every setter
 * afterwards writes to whatever holder views currently points at. A non-empty actionUrl gives a
 * "查看详情" button that dismisses the dialog and then routes the link by actionType. Otherwise the
 * button reads "我知道了" and runs the given listener, or a default that dismisses. The returned
 * dialog is not yet shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.dalvotor.commonsdk.module.gm.impl.GmPageActivity;

import ui.dialog.EventDialog;
import util.ToastHelper;

/**
 * 系统公告公告弹窗
 */
public class PromoDialog extends Dialog {

    /**
     * Static and shared by all instances; it must be assigned before any PromoDialog is
     * constructed, since initWindow reads it.
     */
    public static EventDialog views;

    public PromoDialog(Context context) {
        super(context);
        initWindow(context);
    }

    public static Dialog create(final Context context, final String actionUrl, String title, String content, String align, View.OnClickListener listener, final String actionType) {
        views = new EventDialog(context);
        final PromoDialog dialog = new PromoDialog(context);
        dialog.setCancelable(true);
        // Outside taps are blocked here and the back key by the listener in initWindow, so the
        // button is the user's only way to close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setTitleText(title);
        dialog.setContentText(content, align);

        if (!TextUtils.isEmpty(actionUrl))
            dialog.setDetailAction(context, actionUrl, actionType);
        else {
            dialog.setButtonText("我知道了");

            if (listener == null) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                };
            }
            dialog.setButtonListener(listener);
        }

        return (Dialog) dialog;
    }

    public void initWindow(Context context) {
        BitmapDrawable bmpdra = new BitmapDrawable();
        getWindow().setBackgroundDrawable(bmpdra);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(views.buildView());
        setCanceledOnTouchOutside(false);
        // Returning true for the back key consumes it, which overrides setCancelable(true); other
        // keys get default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public void setTitleText(String title) {
        views.titleView.setText(title);
    }

    public void setButtonText(String text) {
        views.confirmButton.setText(text);
    }

    public void setContentText(String str, String align) {
        views.messageView.setText(str);
        // Matching is exact and case-sensitive; any other value keeps the layout's own gravity,
        // and a null align throws NullPointerException.
        if(align.equals("left")) {
            views.messageView.setGravity(Gravity.LEFT);
        }else if(align.equals("right")) {
            views.messageView.setGravity(Gravity.RIGHT);
        }else if(align.equals("center")) {
            views.messageView.setGravity(Gravity.CENTER);
        }
    }

    public void setButtonListener(View.OnClickListener listener) {
        views.confirmButton.setOnClickListener(listener);
    }

    public void setDetailAction(final Context context, final String url, final String actionType) {
        setButtonText("查看详情");
        setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PromoDialog.this.isShowing()) {
                    PromoDialog.this.dismiss();
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Type "1" opens the link with ACTION_VIEW; every other value sends it to
                // GmPageActivity in the gm_url extra.
                if (actionType.equals("1")) {
                    Uri uri = Uri.parse(url);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(mIntent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, GmPageActivity.class);
                    // An unregistered activity yields no matches, so a toast replaces a launch
                    // that would throw.
                    if (context.getPackageManager().queryIntentActivities(intent, 0).size() == 0) {//检查是否注册
                        ToastHelper.showToast(context,"GmPageActivity未配置");
                        return;
                    }
                    intent.putExtra("gm_url", url);
                    context.startActivity(intent);
                }
            }
        });
    }
}
