/*
 * Builds a frameless notice dialog showing a remote image that acts as a link when tapped. The
 * constructor inflates a portrait or landscape layout by the current orientation, finds the close
 * button and the image by resource name, wires both clicks, loads the image and then sets the
 * content. show() only sets cancel behaviour and returns the dialog without displaying it. Tapping
 * the image dismisses the dialog, then opens the link in an external viewer for actionType "1" or
 * in GmPageActivity for any other type.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.module.gm.impl.GmPageActivity;

import qxyx.image.ImageLoader;
import util.ToastHelper;

/**
 * 系统公告公告弹窗
 */
public class NoticeAdDialog extends Dialog {
    public NoticeAdDialog(final Context context, String imgUrl, final String actionUrl, String bgColor, final String actionType) {
        super(context);

        BitmapDrawable bmpdra = new BitmapDrawable();
        getWindow().setBackgroundDrawable(bmpdra);
        // Must run before setContentView below, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view;
        // Any orientation other than portrait, including undefined, gets the landscape layout.
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(context).inflate(getResourceId(context, "layout", "dalvotor_commonsdk_notice_ad"), null);
        }else {
            view = LayoutInflater.from(context).inflate(getResourceId(context, "layout", "dalvotor_commonsdk_notice_ad_land"), null);
        }

        ImageView closeBtn = (ImageView) view.findViewById(getResourceId(context, "id", "dalvotor_commonsdk_notice_ad_close"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoticeAdDialog.this.isShowing()) {
                    NoticeAdDialog.this.dismiss();
                }
            }
        });

        ImageView adImg = (ImageView) view.findViewById(getResourceId(context, "id", "dalvotor_commonsdk_notice_ad_img"));
        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoticeAdDialog.this.isShowing()) {
                    NoticeAdDialog.this.dismiss();
                }
                // With an empty link, tapping the image only closes the dialog.
                if (TextUtils.isEmpty(actionUrl)) {
                    return;
                }
                if (actionType.equals("1")) {
                    Uri uri = Uri.parse(actionUrl);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(mIntent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, GmPageActivity.class);
                    // An undeclared activity resolves to no entries, so a toast is shown instead
                    // of a start that would throw.
                    if (context.getPackageManager().queryIntentActivities(intent, 0).size() == 0) {//检查是否注册
                        ToastHelper.showToast(context,"GmPageActivity未配置");
                        return;
                    }
                    intent.putExtra("gm_url", actionUrl);
                    context.startActivity(intent);
                }
            }
        });

        // Load failures are only printed, so the dialog is still built, with an empty image.
        try {
           ImageLoader.loadImage(context, imgUrl, adImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(view);
    }

    public static Dialog show(Context context, String imgUrl, String actionUrl, String title, String actionType) {
        Dialog dialog = new NoticeAdDialog(context, imgUrl, actionUrl, title, actionType);
        dialog.setCancelable(true);
        // The back key cancels the dialog but taps outside it do not; the caller still has to call
        // show() on the result.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Looks up a resource by type and name in the context's package; getIdentifier returns 0 when
     * it is missing.
     */
    public final int getResourceId(Context context, String header, String name) {
        return context.getResources().getIdentifier(name, header, context.getPackageName());
    }
}
