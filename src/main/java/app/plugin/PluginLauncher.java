/*
 * Provides the two ways requests reach the plugin app: dispatch sends a code and a request through
 * the shared PluginServiceClient, and startPluginActivity opens an activity in the plugin package.
 * When a launch has a callback, the callback is registered under a sequence number. That number
 * also travels in the intent's bundle, together with the client's reply messenger and any platform
 * info, so the launch can be tied back to its callback. createIntent and buildClassName map a
 * request code to the target activity class.
 */
package app.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.evvanor.framework.plugin.consts.RequestCode;
import com.evvanor.game.base.callback.ApiCallback;

import app.platform.PlatformInfoHolder;
import app.request.SdkRequest;
import plugin.PluginServiceClient;
import qxyx.log.Logger2;

public class PluginLauncher {

    /**
     * Shared client taken from PluginServiceClient.getInstance() at construction and used by every
     * dispatch and launch.
     */
    public PluginServiceClient manager;

    public PluginLauncher() {
        manager = PluginServiceClient.getInstance();
    }

    public void dispatch(int code) {
        dispatch(code, null, null);
    }

    public void dispatch(int code, ApiCallback fCallback) {
        dispatch(code, null, fCallback);
    }

    public void dispatch(int code, SdkRequest sdkRequest) {
        dispatch(code, sdkRequest, null);
    }

    public void dispatch(int code, SdkRequest sdkRequest, ApiCallback fCallback) {

        SdkRequest request = sdkRequest;


        // A missing request is replaced by one built from the code alone, so sendRequest always
        // receives a non-null request.
        if (null == request) {
            request = new SdkRequest.Builder()
                    .setCode(code)
                    .build();
        }
        manager.sendRequest(true, code, request, fCallback);
    }


    public void startPluginActivity(Activity activity, boolean landscape, int type, ApiCallback fcallback) {

        Intent intent = createIntent(activity, type);

        if (null != fcallback) {
            // Current time plus the callback's hash. For example, a time of 1000 and a hash of 25
            // give the key 1025.
            long seq = System.currentTimeMillis() + fcallback.hashCode();
            // Never null here, because createIntent always puts a bundle under this key.
            Bundle bundle = intent.getBundleExtra("bundle");
            bundle.putLong("key_seq", seq);
            bundle.putInt("key_request_code", type);
            bundle.putParcelable("key_messager", manager.replyMessenger);
            if (null != PlatformInfoHolder.getInstance().platformInfo) {
                bundle.putString("key_platform_info", PlatformInfoHolder.getInstance().platformInfo.toJsonString());
            }
            intent.putExtra("bundle", bundle);

            // If the registry is null the callback is not registered, but the sequence number is
            // still sent in the bundle.
            if (null != PluginServiceClient.callbacks) {
                PluginServiceClient.callbacks.register(seq, fcallback);
            }
        }

        // Required because the activity is started from the application context rather than from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("orientation", landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Logger2.log("示例SDK打开页面" + activity.getComponentName());
        activity.getApplicationContext().startActivity(intent);
    }


    public Intent createIntent(Context context, int type) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        String value = null;

        // Codes 7003 and 7004 both target LoginActivity, and 7004 also puts type=1. Any other code
        // leaves value null, which gives the class name "com.evvanor.plugin.app.sdk.null".
        switch (type) {
            case RequestCode.SDK_UI_LOGIN: {
                value = "LoginActivity";
                break;
            }
            case RequestCode.SDK_UI_RELOGIN: {
                bundle.putInt("type", 1);
                value = "LoginActivity";
                break;
            }
            default:
                break;
        }

        intent.putExtra("bundle", bundle);
        intent.setClassName("com.evvanor.plugin.app", buildClassName(value));
        intent.setComponent(new ComponentName("com.evvanor.plugin.app", buildClassName(value)));

        return intent;
    }

    public final String buildClassName(String value) {
        // For example, "LoginActivity" becomes "com.evvanor.plugin.app.sdk.LoginActivity".
        return "com.evvanor.plugin.app.sdk" + "." + value;
    }
}
