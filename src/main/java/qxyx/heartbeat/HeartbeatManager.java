/*
 * Sends repeated heartbeat requests for the logged-in user and server through
 * httpAddictionLoginOut, and the server's reply sets the delay before the next one. start builds
 * the parameters from login info, keeps them and the activity in static fields, and sends the
 * first request. Each reply schedules a one-shot timer task that posts a message to the handler,
 * which resends with the stored parameters. The loop runs only while running is true. stop clears
 * that flag and cancels the timer.
 */
package qxyx.heartbeat;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.httpdns.ApiClient;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.evvanor.game.base.callback.ApiCallback;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.log.Logger2;

public class HeartbeatManager {
    public static Activity activity;
    public static HashMap<String, String> params;
    public static String realPi = "";
    public static String serverId = "";
    /**
     * Timer tasks run on the timer's own thread, so each resend is passed through this handler,
     * which is bound to the looper of the thread that initialises the class.
     */
    public static Handler handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            sendLogout(getActivity(), getParams());
        }
    };
    public static Timer timer;
    public static boolean running;
    /** The last interval the server gave, in minutes; 0 until it gave one. */
    public static int interval;


    public static void scheduleHeartbeat(int delayInMinutes) {
        // Nothing is scheduled once stop() has run, even for a reply that was still on its way.
        if (!running || delayInMinutes == 0) {
            return;
        }
        interval = delayInMinutes;
        scheduleTimer(delayInMinutes);
    }

    /**
     * Does nothing unless running is true and both userId and serverId are non-empty. real_pi is
     * sent only when set.
     */
    public static void start(Activity activity) {
        if (!running || TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId) || TextUtils.isEmpty(serverId)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CommonBackLoginInfo.getInstance().userId);
        params.put("guid", CommonBackLoginInfo.getInstance().guid);
        params.put("server_id", serverId);
        if (!TextUtils.isEmpty(realPi)) {
            params.put("real_pi", realPi);
        }

        params.put("login_time", CommonBackLoginInfo.getInstance().timestamp);
        HeartbeatManager.params = params;
        HeartbeatManager.activity = activity;

        requestLogout(activity, params);
    }

    public static void sendLogout(Activity activity, HashMap hashMap) {
        requestLogout(activity, hashMap);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static HashMap getParams() {
        return params;
    }

    /**
     * One shared Timer receives a new one-shot task on each call. The delay is in minutes, e.g. 5
     * gives 5*60*1000 = 300000 ms.
     */
    public static void scheduleTimer(int delay) {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger2.log("正在上传心跳");
                HeartbeatManager.getHandler().sendEmptyMessage(1000);
            }
        }, (long) (delay *60*1000));
    }


    /**
     * A reply with a zero or missing interval, or a reply that is not a CommonResultInfo,
     * schedules nothing, and the chain ends. If the data cannot be parsed, the next send reuses
     * the last interval, and an interval of 0 ends the chain there too.
     */
    public static void requestLogout(Activity activity, HashMap<String, String> params) {
        ApiClient.getInstance(activity).httpAddictionLoginOut(params, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    if (!(obj instanceof CommonResultInfo)) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(((CommonResultInfo) obj).data);
                    int newInterval = jsonObject.optInt("interval");
                    if (newInterval != 0) {
                        scheduleHeartbeat(newInterval);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    scheduleHeartbeat(interval);
                }
            }

            @Override
            public void onFailure(String str, int i) {
                // A failed heartbeat is sent again after the last interval.
                scheduleHeartbeat(interval);
            }
        });
    }

    public static Handler getHandler() {
        return HeartbeatManager.handler;
    }

    /**
     * Cancelling discards any pending task. A message already posted to the handler can still send
     * one request, but its reply schedules nothing because running is false.
     */
    public static void stop() {
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
