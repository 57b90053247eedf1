/*
 * Polls the server for the state of the latest payment order and announces a confirmed result as
 * SDK_PAY_FINISH. trackPayment builds an order from the charge info given to setChargeInfo and
 * saves it to shared preferences. It then starts a timer that posts the order to the handler every
 * 3 seconds, and the handler runs the orderState query on a pooled thread. A success reply goes to
 * the dispatcher with is_success set, and the reporters then call cancelPolling. The timer and
 * task are static, so only one polling run exists across instances.
 */
package qxyx.advert2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.advert.AdvertDispatcher;
import qxyx.log.Logger2;
import qxyx.filter.AdvertFilter;

public class PayOrderTracker {

    public Context context;
    public static PayOrderTracker instance;
    public CommonSdkChargeInfo chargeInfo;
    public String channel;

    /**
     * Non-null only while polling is active; both cancel methods use it as that flag.
     */
    public static Timer pollTimer;
    public static TimerTask pollTask;
    public ExecutorService executor;

    // 停止轮询后立即查询一次已保存的订单
    public void cancelPollingAndQuery() {
        // The saved-order query runs only if polling was still active.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
            sendOrderMessage(null);
        }
    }

    public void cancelPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    public PayOrderTracker(Context ctx) {
        context = ctx;
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Only the first context is kept; later calls ignore their argument.
     */
    public static PayOrderTracker getInstance(Context ctx) {
        if (instance == null) {
            instance = new PayOrderTracker(ctx);
        }
        return instance;
    }

    public void setChargeInfo(CommonSdkChargeInfo chargeInfo, String channel) {
        this.chargeInfo = chargeInfo;
        this.channel = channel;
    }

    /**
     * Created without a Looper argument, so messages are handled on the thread that constructed
     * the tracker, and timer posts arrive there. Only what 1000 is acted on.
     */
    public Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            final JSONObject order = (JSONObject) msg.obj;
            if (order == null) {
                return;
            }
            if (msg.what == 1000) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Looper.prepare lets code on this worker create Handlers. The looper quits
                        // after the query, so Looper.loop returns and frees this pooled thread.
                        if (Looper.myLooper() == null) Looper.prepare();
                        ResultInfo t = ApiClient.getInstance(context).orderState(order);
                        if (t != null && t.code == 0) {
                            // Only code 0 with a non-empty data string leads to dispatch.
                            reportOrderResult(t.data);
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                });
            }
        }
    };

    public final void reportOrderResult(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // is_success is added before dispatch so the reporters receive it together with the
            // order fields.
            jsonObject.put("is_success", true);
            Logger2.log("Dalvotor 查询订单数据：" + jsonObject.toString());
            // If the dispatcher was never created, getInstance returns null here and the resulting
            // exception is caught.
            AdvertDispatcher.getInstance(context).dispatch(context, AdvertStatusEnum.SDK_PAY_FINISH, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void saveOrder(JSONObject order) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dalvotor_adver_order", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit(); // 获取编辑器
        editor.putString("advert", order.toString());
        // commit writes synchronously, so the order is stored before polling starts.
        editor.commit();
    }

    public final String loadSavedOrder() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dalvotor_adver_order", Context.MODE_PRIVATE);
        // Returns an empty string when nothing was saved.
        String orderJson = sharedPreferences.getString("advert", "");
        return orderJson;
    }

    public final void sendOrderMessage(JSONObject order) {
        try {
            if (order == null) {
                // With no saved order, parsing fails with a JSONException, which is caught, so
                // nothing is posted.
                order = new JSONObject(loadSavedOrder());
            }
            // The marker key is added to the query payload each time; for a saved order the parsed
            // copy is changed, not the stored text.
            order.put("dalvotor_adver_order", "advert");
            Message msg = new Message();
            msg.what = 1000;
            msg.obj = order;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void startPolling(final JSONObject order) {
        // Polling of an earlier order stops; only the newest order is polled.
        cancelPolling();
        pollTimer = new Timer();
        pollTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // A null order makes each tick reload the saved order.
                    JSONObject data = order;
                    if (data == null) {
                        data = new JSONObject(loadSavedOrder());
                    }
                    data.put("dalvotor_adver_order", "advert");
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = data;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The first query runs after 3 seconds, then every 3 seconds until cancelled.
        pollTimer.schedule(pollTask, 3000, 3000);
    }

    public void trackPayment() {
        if (chargeInfo == null || TextUtils.isEmpty(chargeInfo.getOrderId())) {
            return;
        }
        // Amount is divided by 100 before the filter, rounding up: 650 becomes 7, which is then
        // compared with the minimum, so 6.5 元 is above a minimum of 6.
        if (AdvertFilter.isAmountAtOrBelowMin(context, (chargeInfo.getAmount() + 99) / 100)) {
            // 不高于最低金额无需上报
            return;
        }
        // Keys are order_id, user_id, amount and channel; amount keeps its raw unit here,
        // undivided.
        JSONObject map = new JSONObject();
        try {
            map.put("order_id", chargeInfo.getOrderId());
            map.put("user_id", chargeInfo.getUid());
            map.put("amount", chargeInfo.getAmount());
            map.put("channel", channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.log("保存订单信息" + map.toString());
        saveOrder(map);
        startPolling(map);
    }
}
