/*
 * Puts a string on the system clipboard as plain text labelled "text", then shows a short toast.
 */
package qxyx.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ClipboardHelper {
    public ClipboardManager clipboardManager;
    public ClipData clipData;
    public Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    public void copyText(String str) {
        // The clipboard service is looked up again on every copy.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("text", str);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    }
}
