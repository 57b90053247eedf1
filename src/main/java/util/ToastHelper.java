/*
 * Shows a message as a long-duration Toast, which needs a thread with a Looper, usually the main
 * thread.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
