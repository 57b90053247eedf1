/*
 * Static checks of payment amounts and channels against values read from app metadata.
 */
package qxyx.filter;

import android.content.Context;

import cn.dalvotor.commonsdk.util.PhoneInfoUtil;

public class AdvertFilter {

    public static boolean isAmountAtOrBelowMin(Context ctx, int amount) {
        if (amount <= PhoneInfoUtil.getMetaInt(ctx, "DALVOTOR_ADVERT_MONEY_MIN")) {
            return true;
        }
        return false;
    }

    public static boolean hasChannel(Context ctx, String channel) {
        String configChannels = PhoneInfoUtil.getMetaData(ctx, "DALVOTOR_ADVERT_CHANNEL");
        // Substring match: a channel matches when it appears anywhere in the configured text.
        if (configChannels.contains(channel)) {
            return true;
        }
        return false;
    }
}
