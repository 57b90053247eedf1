package qxyx.support;

import android.app.Activity;
import android.text.TextUtils;

import qxyx.dialog.TipsDialog;

/**
 * Builds the SDK's tip dialogs.
 */
public class DialogFactory {

    /**
     * Makes a TipsDialog with a close button (and a cancel button when cancelText is given) and
     * shows it.
     */
    public static TipsDialog createDialog(Activity activity, String title, String content, String confirmText,
                                          String cancelText) {
        TipsDialog dialog = new TipsDialog(activity, true, !TextUtils.isEmpty(cancelText));
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.show();
        return dialog;
    }
}
