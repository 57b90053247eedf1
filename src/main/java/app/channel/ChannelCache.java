/*
 * Clears the cached channel id by overwriting the key_channelid preference with an empty string
 * through SpUtils.
 */
package app.channel;

import android.content.Context;

import cn.dalvotor.commonsdk.util.SpUtils;

public class ChannelCache {

    /**
     * 清除缓存的渠道号
     */
    public static void clearChannelId(Context context) {
        SpUtils.setStringValue(context, "key_channelid", "");
    }

}
