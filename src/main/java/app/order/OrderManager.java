/*
 * Records payment orders per channel, reports each to the server with timed retries, and relays
 * confirmed payments to the advertising layer. handleOrder appends the order to an encoded JSON
 * list stored under the channel id in the "commonsdk" preferences. It then sends the notice,
 * retries failures up to five times at three-second intervals and removes the order; the "huawei"
 * channel skips storage and returns a code. Separately, posting a 1000 message carrying the order
 * to handler queries its state on a new thread and retries once as 2000 after 30 seconds. A
 * successful query is forwarded to payCallback, and the order is removed from the "advert"
 * preferences list. The retry paths sleep up to 15 seconds in total on their calling thread.
 */
package app.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;
import cn.dalvotor.commonsdk.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qxyx.advert.AdvertDispatcher;
import qxyx.log.Logger2;
import util.StringCodec;

public class OrderManager {

    /**
     * Used as the context for order queries in handler and as the target of pay callbacks; it must
     * be set before a 1000 or 2000 message is handled, since clearAdvertOrder reads preferences
     * from it.
     */
    public static Activity currentActivity;
    /**
     * When null, notifyPaySuccess drops the success event.
     */
    public static AdvertDispatcher payCallback;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void clearAdvertOrder(Activity activity, String channelId, JSONObject object) {
        removeAdvertOrder(activity, channelId, object);
    }

    /**
     * Retries run for attempts startAttempt through 4, so 0 gives up to five retries and 15
     * seconds of sleep, 3 gives two, and 5 or more gives none. Passing flag as true suppresses the
     * failure toast.
     */
    public static void retryOrderNotice(final Activity activity, final String channelId, JSONObject object, int startAttempt, boolean flag, HashMap<String, String> params, ResultInfo resultInfo) {
        // A null first response neither retries nor clears, so the order stays saved.
        if (resultInfo == null) {
            Log.e("commonsdk", "请求支付回调失败");
            return;
        }
        if (resultInfo.code != 0) {
            try {
                for (int i = startAttempt; i < 5; i++) {
                    // The pause comes before each retry, so the first retry is sent 3 seconds
                    // after the failed request.
                    Thread.sleep(3000);

                    Logger.d("发送订单失败，重新发送，刷新");
                    // Only code 0 counts as success; a failed request (null) is retried too.
                    ResultInfo retried = ApiClient.getInstance(activity).orderNotice(params);
                    if (retried != null && retried.code == 0) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    // runOnUiThread puts the toast on the main thread, whichever thread runs the
                    // retries.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "充值失败，请再次点击充值档位。如依旧未到账，请联系GM", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // The order is removed even after every retry has failed; only the toast reports
                // the failure.
                clearOrder(activity, channelId, object);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            clearOrder(activity, channelId, object);
        }
    }

    public static void handlePayResult(ResultInfo resultInfo) {
        //支付成功
        notifyPaySuccess(resultInfo);
    }

    // 1000：首次查询订单状态，失败则30秒后以2000再查一次
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the order JSONObject; a null object, or any code other than 1000 or
            // 2000, is ignored.
            final JSONObject object = (JSONObject) msg.obj;
            if (null == object) {
                return;
            }

            Thread thread = null;
            switch (msg.what) {
                case 1000:
                    Logger2.log(object.toString());

                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Without a Looper on this thread, Looper.myLooper() below would
                            // return null and quitSafely would throw.
                            Looper.prepare();
                            ResultInfo resultInfo = ApiClient.getInstance(getCurrentActivity()).orderState(object);
                            if (null != resultInfo && resultInfo.code == 0) {
                                handlePayResult(resultInfo);
                                // optString yields an empty channel key rather than throwing when
                                // the order lacks chanleId.
                                clearAdvertOrder(getCurrentActivity(), object.optString("chanleId"), object);
                            } else {
                                Message message = new Message();
                                message.what = 2000;
                                message.obj = object;
                                // Example: a failed query at time t is repeated once, at about t +
                                // 30 s, as message 2000.
                                getHandler().sendMessageDelayed(message, 30 * 1000);
                            }
                            // loop() runs what the query posted here, then ends with the thread.
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    });
                    break;
                case 2000:
                    thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            ResultInfo resultInfo = ApiClient.getInstance(getCurrentActivity()).orderState(object);
                            if (null != resultInfo && resultInfo.code == 0) {
                                handlePayResult(resultInfo);
                            }
                            // Unlike 1000, the advert order is removed whether or not this second
                            // query succeeds, so no third query follows.
                            clearAdvertOrder(getCurrentActivity(), object.optString("chanleId"), object);
                            Looper.myLooper().quitSafely();
                            Looper.loop();
                        }
                    });
                    break;
                default:
                    return;
            }

            // thread is non-null here because the default branch returns first.
            thread.start();
        }
    };

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Reads the channel's list from the "advert" preferences, drops every entry whose order_id
     * matches the given order and writes the rest back encoded. Example: entries A, B, A with A
     * removed leave B. A missing order_id on any entry, or unparsable text, raises JSONException,
     * which leaves storage unchanged.
     */
    public static void  removeAdvertOrder(Activity activity, String channelId, JSONObject object){
        Logger.d("clearAdvertOrder");
        SharedPreferences orderPreferences = activity.getSharedPreferences("advert", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = orderPreferences.edit();

        String orderStr = orderPreferences.getString(channelId, "");
        if (TextUtils.isEmpty(orderStr)) {
            return;
        }

        try {
            JSONArray orderArray = new JSONArray(StringCodec.decode(orderStr));
            if (orderArray.length() < 1) {
                return;
            }
            List<JSONObject> orderList = new ArrayList();
            for (int i = 0; i < orderArray.length(); i++) {
                orderList.add(orderArray.getJSONObject(i));
            }
            for (int j = 0; j < orderList.size(); j++) {
                if (orderList.get(j).getString("order_id").equals(object.getString("order_id"))) {
                    // Stepping j back rechecks the element that shifts into slot j; without it the
                    // second of two adjacent matches would survive.
                    orderList.remove(j--);
                }
            }
            if (orderList.size() < 1) {
                // An empty string instead of an encoded [] makes the next read take the early
                // return.
                editor.putString(channelId, "");
            } else {
                editor.putString(channelId, StringCodec.encode(orderList.toString()));
            }
            // commit writes synchronously, so a following read sees the new list.
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知广告层支付成功
     */
    public static void notifyPaySuccess(ResultInfo resultInfo) {
        // Requires code 0 and non-empty data that parses as a JSON object; is_success is added
        // before dispatch, and parse errors are only printed.
        if (resultInfo != null && resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
            try {
                JSONObject jsonObject = new JSONObject(resultInfo.data);
                jsonObject.put("is_success", true);
                if (payCallback != null)
                    payCallback.dispatch(currentActivity, AdvertStatusEnum.SDK_PAY_FINISH, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same removal as removeAdvertOrder, but on the "commonsdk" preferences that saveOrder writes.
     */
    public static void clearOrder(Activity activity, String channelId, JSONObject object) {
        Logger.d("clearOrder");
        SharedPreferences orderPreferences = activity.getSharedPreferences("commonsdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = orderPreferences.edit();

        String orderStr = orderPreferences.getString(channelId, "");
        if (TextUtils.isEmpty(orderStr)) {
            return;
        }

        try {
            JSONArray orderArray = new JSONArray(StringCodec.decode(orderStr));
            if (orderArray.length() < 1) {
                return;
            }
            List<JSONObject> orderList = new ArrayList();
            for (int i = 0; i < orderArray.length(); i++) {
                orderList.add(orderArray.getJSONObject(i));
            }
            for (int j = 0; j < orderList.size(); j++) {
                if (orderList.get(j).getString("order_id").equals(object.getString("order_id"))) {
                    orderList.remove(j--);
                }
            }
            if (orderList.size() < 1) {
                editor.putString(channelId, "");
            } else {
                editor.putString(channelId, StringCodec.encode(orderList.toString()));
            }
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without checking for duplicates; saving one order twice stores two entries, which
     * clearOrder later removes together.
     */
    public static void saveOrder(Activity activity, String channelId, JSONObject object) {
        SharedPreferences orderPreferences = activity.getSharedPreferences("commonsdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = orderPreferences.edit();
        String orderStr = orderPreferences.getString(channelId, "");
        if (TextUtils.isEmpty(orderStr)) {
            JSONArray orderArray = new JSONArray();
            orderArray.put(object);
            editor.putString(channelId, StringCodec.encode(orderArray.toString()));
            editor.commit();
        } else {
            try {
                // If the stored text fails to parse, the new order is not saved at all.
                JSONArray orderArray = new JSONArray(StringCodec.decode(orderStr));
                orderArray.put(object);
                editor.putString(channelId, StringCodec.encode(orderArray.toString()));
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For "huawei" the order is not saved; the notice is sent at once and the first notice's
     * server code is returned, or -1 when that request failed. Other channels are saved first, so the order stays stored until
     * cleared, and -1 is returned. A null channelId throws NullPointerException.
     */
    public static int handleOrder(Activity activity, String channelId, JSONObject object) {
        if (channelId.equals("huawei")) {
            return sendOrderNoticeWithRetry(activity, channelId, object);
        } else {
            //保存订单
            Logger.d("保存订单信息");
            saveOrder(activity, channelId, object);

            //发送通知消息
            Logger.d("发送订单信息");
            // Blocks until the notice and any retries finish, and clears the saved order unless
            // the first response was null or the retries were interrupted.
            sendOrderNotice(activity, channelId, object);

            return -1;
        }
    }

    public static void sendOrderNotice(Activity activity, String channelId, JSONObject jsonObject) {
        // Every key's value is copied as a string; a JSON object with no keys leaves paramsMap
        // null, and null is then sent to orderNotice.
        Iterator iterator = jsonObject.keys();
        HashMap<String, String> paramsMap = null;
        while (iterator.hasNext()) {
            if (paramsMap == null) {
                paramsMap = new HashMap();
            }
            String key = (String) iterator.next();
            try {
                String value = jsonObject.getString(key);
                System.out.println("key: " + key + ",value" + value);
                paramsMap.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ResultInfo resultInfo = ApiClient.getInstance(activity).orderNotice(paramsMap);
        // Starts at attempt 0 with no success yet, giving the full five retries.
        retryOrderNotice(activity, channelId, jsonObject, 0, false, paramsMap, resultInfo);
    }

    /**
     * Repeats retryOrderNotice's steps with startAttempt 0 so that it can return a code.
     */
    public static int sendOrderNoticeWithRetry(Activity activity, String channelId, JSONObject jsonObject) {
        Iterator iterator = jsonObject.keys();
        HashMap<String, String> paramsMap = null;
        while (iterator.hasNext()) {
            if (paramsMap == null) {
                paramsMap = new HashMap();
            }
            String key = (String) iterator.next();
            try {
                String value = jsonObject.getString(key);//支付消息参数
                System.out.println("key: " + key + ",value" + value);
                paramsMap.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ResultInfo resultInfo = ApiClient.getInstance(activity).orderNotice(paramsMap);
        // A failed first request returns -1 with no retry and no clearOrder call.
        if (resultInfo == null) {
            Log.e("commonsdk", "请求支付回调失败");
            return -1;
        }
        if (resultInfo.code != 0) {
            try {
                boolean flag = false;
                for (int i = 0; i < 5; i++) {
                    Thread.sleep(3000);

                    Logger.d("发送订单失败，重新发送，刷新");
                    ResultInfo retried = ApiClient.getInstance(activity).orderNotice(paramsMap);
                    if (retried != null && retried.code == 0) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "充值失败，请再次点击充值档位。如依旧未到账，请联系GM", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                clearOrder(activity, channelId, jsonObject);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            clearOrder(activity, channelId, jsonObject);
        }
        // This is the first response's code, not a retry's: a first code of 5 followed by a
        // successful retry still returns 5.
        return resultInfo.code;
    }

}
