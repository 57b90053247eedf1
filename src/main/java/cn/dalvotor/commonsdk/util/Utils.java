package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.dalvotor.commonsdk.CommonSdkManger;

public class Utils {

    /**
     * The name of the process this code runs in, null when the system does not list it.
     */
    public static String getProcessName(Context context) {
        return CommonSdkManger.getProcessName(context, Process.myPid());
    }

    /**
     * True when now lies between start and end, inclusive. Each time is either
     * "yyyy-MM-dd HH:mm:ss" or a Unix time in seconds (or milliseconds); an empty or unreadable
     * time gives false.
     */
    public static boolean isInTimeRange(String start, String end) {
        try {
            long now = System.currentTimeMillis();
            return parseTime(start) <= now && now <= parseTime(end);
        } catch (Exception e) {
            Logger.d("isInTimeRange: bad time " + start + " - " + end);
            return false;
        }
    }

    private static long parseTime(String time) throws Exception {
        if (TextUtils.isEmpty(time)) {
            throw new IllegalArgumentException("empty time");
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time)) {
            long value = Long.parseLong(time);
            return value < 100000000000L ? value * 1000 : value;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
    }
}
