/*
 * A LinearLayout that adds an underline image and shows it while any EditText child from the
 * inflated layout has focus, hiding it again when that focus leaves. The underline is created only
 * by the constructor that takes attributes; the single-argument constructor leaves it null.
 */
package cn.dalvotor.commonsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CustomLinearLayout extends LinearLayout {

    public ImageView underline;
/**
 * 此类目前仅适用于 登录和注册Activity
 * */
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The drawable is looked up by name at run time; getIdentifier returns 0 when no drawable
        // of that name exists in the package.
        underline = new ImageView(context);
        underline.setBackgroundResource(context.getResources().getIdentifier(
                "dalvotor_login_register_org_line", "drawable",
                context.getPackageName()));
        underline.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Added in the constructor, before inflation appends the XML children, so the underline
        // becomes the first child.
        addView(underline, lp);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation, so EditTexts added later get no listener. All listeners
        // toggle the same underline.
        for (int i = 0; i < getChildCount(); i++) {
            final View v = getChildAt(i);
            if (v instanceof EditText) {
                // 如果是输入框，也就是用户输入区域
                ((EditText) v)
                        .setOnFocusChangeListener(new OnFocusChangeListener() {

                            @Override
                            public void onFocusChange(View view, boolean hasFocus) {
                                underline
                                        .setVisibility((hasFocus) ? View.VISIBLE
                                                : View.INVISIBLE);
                            }
                        });
            }
        }
    }

}
