package util;

import android.content.Context;

public class DpUtil {

    /**
     * dp to pixels for the screen density, rounded to the nearest pixel.
     */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
