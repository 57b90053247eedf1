/*
 * Forwards advertising status events to the Baidu action SDK and to the server's advertData
 * endpoint. APPLICATION_INIT reads the action set id and secret from the bundled config and
 * initializes the SDK. Registration and payment events are logged to the SDK and also posted to
 * the server on pooled worker threads. A finished payment stops PayOrderTracker polling and
 * reaches the server report through the handler. ON_RESUME fills the permission list that
 * ON_REQUEST_PERMISSIONS later passes to the SDK, so the two must come in that order.
 */
package qxyx.advert2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.CommonSdkMangerImpl;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.AdvertStatusEnum;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PermissionUtil;

import com.baidu.mobads.action.BaiduAction;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.advert.AdvertListener;

public class BaiduAdvertReporter implements AdvertListener {

    public static BaiduAdvertReporter instance;
    public Context context;
    /**
     * Set only by requestPhonePermissions and null until then; ON_REQUEST_PERMISSIONS hands this
     * array to BaiduAction.
     */
    public String[] permissions;
    public String userActionSetId;
    public String appSecretKey;

    public BaiduAdvertReporter() {
    }

    public static BaiduAdvertReporter getInstance() {
        if (instance == null) {
            instance = new BaiduAdvertReporter();
        }
        return instance;
    }

    @Override
    public void onAdvertStatus(final Context context, AdvertStatusEnum advertStatusEnum, Object msg) {
        // Every event overwrites the stored context, which the worker tasks and the permission
        // check read later.
        this.context = context;
        switch (advertStatusEnum) {
            case SDK_REGISTER:
                BaiduAction.logAction("REGISTER");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The worker thread gets a Looper so code on it can build Handlers;
                        // quitting it right after the request makes loop return at once, ending
                        // the task.
                        if (Looper.myLooper() == null) Looper.prepare();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "register");
                        params.put("platform_type", "baidu");
                        params.put("empower", "1");
                        CommonResultInfo r = ApiClient.getInstance(BaiduAdvertReporter.this.context).advertData(params);
                        if (r != null && r.code == 0) {
                            Log.d("dalvotor", "广告注册上报");
                        }
                        Looper.myLooper().quitSafely();
                        Looper.loop();
                    }
                });
                break;
            case SDK_PAY_FINISH:
                // msg must be the order JSONObject; a missing amount gives 0.
                final JSONObject order = (JSONObject) msg;
                JSONObject aItemA = new JSONObject();
                try {
                    aItemA.put("purchase_money", order.optInt("amount"));
                    BaiduAction.logAction("PURCHASE", aItemA);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The result has arrived, so the repeating order query is stopped before the
                // server report is queued.
                PayOrderTracker.getInstance(context).cancelPolling();
                Message message = new Message();
                message.obj = order;
                // The server report goes through the handler, which passes it to the executor.
                handler.sendMessage(message);
                break;
            case APPLICATION_INIT: {
                // Null if loading or splitting fails, which makes the check below skip
                // BaiduAction.init.
                String paramStr = null;
                Properties properties = new Properties();
                try {
                    InputStream in = context.getClass().getResourceAsStream("/META-INF/dalvotorConfig.properties");
                    properties.load(in);
                    in.close();
                    paramStr = properties.getProperty("dalvotor_advert_params");
                    // Expected form is id,secret: "123,key" gives set id 123 and secret key. A
                    // missing resource makes load throw, and fewer than two parts throw on
                    // indexing; both are caught.
                    String[] paramArray = paramStr.split(",");
                    userActionSetId = paramArray[0];
                    appSecretKey = paramArray[1];
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    paramStr = null;
                }
                // Init runs only when the parameter line was read and is not the literal text
                // null; the id must then parse as a long.
                if (!TextUtils.isEmpty(paramStr) && !paramStr.equals("null")) {
                    Log.d("TeaLog", "Dalvotor 百度参数： " + "USER_ACTION_SET_ID:" + userActionSetId + " APP_SECRET_KEY:***");
                    BaiduAction.setPrintLog(true);
                    BaiduAction.init(context, Long.parseLong(userActionSetId), appSecretKey);
                    BaiduAction.setActivateInterval(context, 7);
                    BaiduAction.setPrivacyStatus(1);
                }
                break;
            }
            case ON_RESUME:
                this.context = context;
                requestPhonePermissions();
                break;
            case ON_REQUEST_PERMISSIONS:
                CommonSdkMangerImpl instance = CommonSdkMangerImpl.getInstance();
                Logger.d("instance.getRequestCode()=" + instance.getRequestCode()+" getMgrantResults ="+instance.getMgrantResults());
                // Request code and grant results come from the common SDK manager; permissions is
                // still null unless an earlier ON_RESUME found READ_PHONE_STATE missing.
                BaiduAction.onRequestPermissionsResult(instance.getRequestCode(), permissions, instance.getMgrantResults());
                break;
        }
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * reporter.
     */
    public Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            final JSONObject order = (JSONObject) msg.obj;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (Looper.myLooper() == null) Looper.prepare();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "purchase");
                    params.put("platform_type", "baidu");
                    params.put("order_amount", order.optInt("amount") + "");
                    // optString yields an empty string when order_id is absent.
                    params.put("order_id", order.optString("order_id") + "");
                    params.put("empower", "1");
                    CommonResultInfo r = ApiClient.getInstance(context).advertData(params);
                    if (r != null && r.code == 0) {
                        Log.d("dalvotor", "充值广告上报");
                    }
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            });
        }
    };

    public ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * context must be an Activity here, or the cast below throws. When READ_PHONE_STATE is missing
     * and no rationale should be shown, the array is filled with that one permission; otherwise
     * permissions keeps its earlier value.
     */
    public final void requestPhonePermissions() {
        List<String> permissionsList = new ArrayList<>();
        if (!PermissionUtil.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (permissionsList.size() > 0) {
            boolean noCallback = !PermissionUtil.shouldShowRequestPermissionRationaleCompat((Activity) context, Manifest.permission.READ_PHONE_STATE);
            if (noCallback) {
                permissions = new String[permissionsList.size()];
                permissionsList.toArray(permissions);

            }
        }
    }
}
