/*
 * Records whether the SDK has been activated for this app and channel, and sends an activation
 * request to the server when no record is found. The record lives in two stores: a string
 * preference "activate" and a JSON object in a shared file read and written through SpUtils, keyed
 * per package and channel. checkActivation chooses which store decides, based on whether external
 * storage is mounted and write permission is granted. sendActivation writes both stores after a
 * success code of 0. getInstance must run first, because it sets the static activity and key that
 * every other method uses.
 */
package qxyx.activation;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.CommonSdkImpl;
import cn.dalvotor.commonsdk.entry.CommonSdkClientConfigInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.util.PermissionUtil;
import cn.dalvotor.commonsdk.util.SpUtils;

import com.evvanor.framework.plugin.msg.commonsdk.model.CommonResultInfo;
import com.evvanor.game.base.callback.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import qxyx.log.Logger2;

public class ActivationManager extends CommonSdkImpl {
    public static Activity activity;
    public static ActivationManager instance;
    /**
     * Package name directly followed by the channel id, e.g. package "a.b" with channel "7" gives
     * "a.b7", so each app and channel has its own entry in the shared file.
     */
    public static String activationKey;


    /**
     * Only the first call stores the activity and builds the key; later calls return the same
     * instance and ignore their argument.
     */
    public static ActivationManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new ActivationManager();
            ActivationManager.activity = activity;
            activationKey = ActivationManager.activity.getPackageName() + CommonSdkClientConfigInfo.getInstance(ActivationManager.activity).getChannelId();
        }
        return instance;
    }

    /**
     * Writes to the shared file only when storage is mounted and write permission is granted, and
     * does nothing otherwise. An existing key is never overwritten. If the existing file content
     * cannot be parsed, the file is left unchanged.
     */
    public final void saveActivateFlag(boolean activated, Context context) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return;
        }
        if (!PermissionUtil.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        // An empty file gets a new object holding only this key.
        if (TextUtils.isEmpty(SpUtils.getInFileValue())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(activationKey, activated);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SpUtils.saveInFileValue(jsonObject.toString(), context);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(SpUtils.getInFileValue());
            if (!jsonObject.has(activationKey)) {
                jsonObject.put(activationKey, activated);
                SpUtils.saveInFileValue(jsonObject.toString(), context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void writeFlag(ActivationManager activationManager, boolean activated, Context context) {
        activationManager.saveActivateFlag(activated, context);
    }

    /**
     * When the file cannot be used, the preference alone decides: a value of "true" skips the
     * request, and any other value sends one. When the file can be used, a key already in it ends
     * the check, a "true" preference is copied into the file instead of sending, and only a
     * missing key with no "true" preference sends a request.
     */
    public void checkActivation() {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            if (SpUtils.getStringValue(activity, "activate").equals("true")) {
                return;
            }
            sendActivation(activity);
        } else if (!PermissionUtil.checkPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (SpUtils.getStringValue(activity, "activate").equals("true")) {
                return;
            }
            sendActivation(activity);
        } else if (!TextUtils.isEmpty(SpUtils.getInFileValue())) {
            try {
                JSONObject jsonObject = new JSONObject(SpUtils.getInFileValue());
                // Only the key's presence is tested, so a stored false also ends the check without
                // a request.
                if (!jsonObject.has(activationKey)) {
                    if (SpUtils.getStringValue(activity, "activate").equals("true")) {
                        jsonObject.put(activationKey, true);
                        SpUtils.saveInFileValue(jsonObject.toString(), activity);
                    } else {
                        sendActivation(activity);
                    }
                }
            } catch (JSONException e) {
                // If the file content cannot be parsed, the check ends here without sending a
                // request.
                e.printStackTrace();
            }
        } else {
            // The file is empty, so a fresh {key: true} object is written, but only when the
            // preference already says "true".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(activationKey, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (SpUtils.getStringValue(activity, "activate").equals("true")) {
                SpUtils.saveInFileValue(jsonObject.toString(), activity);
                return;
            }
            sendActivation(activity);
        }
    }

    /**
     * Only a CommonResultInfo with code 0 counts as success. The preference is set before the file
     * is written, so it is recorded even when the file write is skipped.
     */
    public final void sendActivation(final Activity activity) {
        ApiClient.getInstance(activity).sdkActive(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                if ((obj instanceof CommonResultInfo) && ((CommonResultInfo) obj).code == 0) {
                    Logger2.log("sdk act");
                    SpUtils.setStringValue(activity, "activate", "true");
                    ActivationManager.writeFlag(ActivationManager.this, true, activity);
                }
            }

            // On failure neither store changes, so the next checkActivation sends the request
            // again.
            @Override
            public void onFailure(String str, int i) {
            }
        });
    }
}
