package com.synotra.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.synotra.game.common.util.UtilResources;

/**
 * The agreement dialog shown before the first init: the agreement text (its two links are set by
 * SpannableStringUtil), an agree and a cancel button. It uses the page layout with the page hidden.
 */
public class DcGameDailog extends Dialog {

    /**
     * The user's answer: onclick on agree, onCancelclick on cancel. The dialog closes either way.
     */
    public interface GameDialogListener {
        void onclick();

        void onCancelclick();
    }

    private GameDialogListener mDialogListener;

    /**
     * @param gravity where the dialog sits on the screen, e.g. Gravity.BOTTOM
     */
    public DcGameDailog(Context context, int gravity) {
        super(context, UtilResources.getStyleId("FullScreenDialogStyle"));
        setContentView(UtilResources.getLayoutId("qhhy_agreement_dialog_v2"));
        TextView title = findViewById(UtilResources.getId("tv_logo"));
        title.setText("用户协议与隐私政策");
        findViewById(UtilResources.getId("mywebview")).setVisibility(View.GONE);
        findViewById(UtilResources.getId("tv_agreement")).setVisibility(View.VISIBLE);

        Button agree = findViewById(UtilResources.getId("agree"));
        agree.setVisibility(View.VISIBLE);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onclick();
                }
            }
        });
        Button cancel = findViewById(UtilResources.getId("cancel"));
        cancel.setText("不同意");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onCancelclick();
                }
            }
        });

        // Full width at the given edge, as high as its content.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setDialogListener(GameDialogListener listener) {
        mDialogListener = listener;
    }
}
