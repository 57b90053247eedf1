package com.synotra.game.sdk.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.synotra.game.common.util.UtilResources;

/**
 * Fills the agreement dialog's text, with its two links: the user agreement and the privacy policy.
 */
public class SpannableStringUtil {

    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";
    private static final int LINK_COLOR = Color.parseColor("#FF1E6FD9");

    /**
     * A tap on one of the two links.
     */
    public interface SpannaListener {
        void Useronclick();

        void Permissonclick();
    }

    /**
     * Sets the text of the dialog's {@code tv_agreement} view; a tap on a link calls the listener.
     */
    public static void setView(Activity activity, DcGameDailog dialog, final SpannaListener listener) {
        TextView textView = dialog.findViewById(UtilResources.getId("tv_agreement"));
        if (textView == null) {
            return;
        }
        String text = "欢迎使用本游戏！在使用前请您仔细阅读" + USER_AGREEMENT + "和" + PRIVACY_POLICY
                + "，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意全部条款。";
        SpannableString spannable = new SpannableString(text);
        int user = text.indexOf(USER_AGREEMENT);
        spannable.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                listener.Useronclick();
            }
        }, user, user + USER_AGREEMENT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int privacy = text.indexOf(PRIVACY_POLICY);
        spannable.setSpan(new LinkSpan() {
            @Override
            public void onClick(View widget) {
                listener.Permissonclick();
            }
        }, privacy, privacy + PRIVACY_POLICY.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * A link in the link colour, without an underline.
     */
    private abstract static class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(LINK_COLOR);
            ds.setUnderlineText(false);
        }
    }
}
