package qxyx.channel;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.util.SpUtils;
import util.ChannelReader;
import util.ResourceHelper;

/**
 * The package channel. The channel id is cached in SpUtils under key_channelid, which
 * app.channel.ChannelCache clears; with nothing cached it is the APK's channel (ChannelReader).
 */
public class ChannelHelper {

    public static final String KEY_CHANNEL_ID = "key_channelid";

    /**
     * The channel written into the APK, "" when it has none.
     */
    public static String getChannel(Context context) {
        return ChannelReader.readChannel(context);
    }

    /**
     * The cached channel id, else the APK's channel, which is then cached. "" when neither exists.
     */
    public static String getChannelId(Context context) {
        String channelId = SpUtils.getStringValue(context, KEY_CHANNEL_ID);
        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelReader.readChannel(context);
            if (!TextUtils.isEmpty(channelId)) {
                SpUtils.setStringValue(context, KEY_CHANNEL_ID, channelId);
            }
        }
        return channelId;
    }

    /**
     * Caches a channel given by an ad SDK, so getChannelId returns it until the cache is cleared.
     * Uses the application context util.ResourceHelper was set up with at app start.
     */
    public static void saveChannel(String channel) {
        SpUtils.setStringValue(ResourceHelper.appContext, KEY_CHANNEL_ID, channel);
    }
}
