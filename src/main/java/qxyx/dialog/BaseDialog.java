/*
 * Builds a modal dialog from the dalvotor_base_dialog layout, looking up its style, layout and
 * every view id by name at runtime. It then offers setters for the title, content and button text
 * and for the click listeners. The constructor runs initViews, so all view fields are set before
 * any setter can be called. Back presses and outside touches do not dismiss it; the close icon,
 * hidden until showCloseButton, is its only built-in way out.
 */
package qxyx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView actionView;
    public TextView leftView;
    public TextView rightView;
    public ImageView closeView;
    public LinearLayout actionLayout;

    public BaseDialog(Context context) {
        // The style is looked up by name in the context's package; getIdentifier returns 0 when
        // the name is absent, which leaves the dialog on the default dialog theme.
        super(context, context.getResources().getIdentifier("dalvotor_gift_dialog", "style",
                context.getPackageName()));
        initViews(context);
    }

    public void showButtonLayout() {
        // Swaps the single action button for the left/right pair held in actionLayout.
        actionView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    public void initViews(final Context context) {
        setContentView(context.getResources().getIdentifier("dalvotor_base_dialog", "layout",
                context.getPackageName()));
        // Each id is resolved by name. If the layout lacks a name, the lookup finds no view and
        // the field stays null, so later calls on that field throw.
        titleView = (TextView) findViewById(context.getResources().getIdentifier("tv_title", "id",
                getContext().getPackageName()));
        contentView = (TextView) findViewById(context.getResources().getIdentifier("tv_content", "id",
                getContext().getPackageName()));
        actionView = (TextView) findViewById(context.getResources().getIdentifier("tv_action", "id",
                getContext().getPackageName()));
        closeView = (ImageView) findViewById(context.getResources().getIdentifier("iv_close", "id",
                getContext().getPackageName()));
        actionLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("ll_action", "id",
                getContext().getPackageName()));
        leftView = (TextView) findViewById(context.getResources().getIdentifier("tv_left", "id",
                getContext().getPackageName()));
        rightView = (TextView) findViewById(context.getResources().getIdentifier("tv_right", "id",
                getContext().getPackageName()));
        
        closeView.setVisibility(View.GONE);
        RelativeLayout parent = (RelativeLayout) findViewById(context.getResources().getIdentifier(
                "dalvotor_base_dialog_parent", "id", getContext().getPackageName()));
        
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key, on both its down and up events, stops it from cancelling
                // the dialog; other keys return false and keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        
        
        // This listener can only be reached after showCloseButton makes the icon visible.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            };
        });
    }

    public void setActionClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void setLeftRightListeners(View.OnClickListener leftListener,
                                      View.OnClickListener rightListener) {
        leftView.setOnClickListener(leftListener);
        rightView.setOnClickListener(rightListener);
    }

    public void setActionText(String actionText) {
        actionView.setText(actionText);
    }

    public void setLeftRightText(String leftText, String rightText) {
        leftView.setText(leftText);
        rightView.setText(rightText);
    }
    
    public void showCloseButton(){
        closeView.setVisibility(View.VISIBLE);
    }

    public void setContentText(String contentText) {
        contentView.setText(contentText);
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }
}
