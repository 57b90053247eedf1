/*
 * Talks to a service in another app through Messengers. bind starts the connection, and the
 * ServiceConnection stores the service's Messenger and marks the client connected. sendRequest
 * packs each request into an Intent carried as Message.obj. Callbacks wait in a shared static
 * registry under a sequence number that travels with the request. replyMessenger runs on the main
 * looper: when a Bundle reply arrives, it looks that number up and calls onSuccess or onFailure.
 * whenConnected lets a caller wait for the connection, requestSync turns the callback into a
 * blocking call, and release clears the callbacks and unbinds.
 */
package plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import cn.dalvotor.commonsdk.CommonSdkImpl;

import com.evvanor.framework.plugin.consts.RequestCode;
import com.evvanor.framework.plugin.msg.model.ApiResult;
import com.evvanor.game.base.callback.ApiCallback;

import java.io.Serializable;

import qxyx.callback.CallbackRegistry;
import qxyx.log.Logger2;
import qxyx.parser.UrlParser;
import app.request.SdkRequest;

/**
 * Desc sdk 客户端
 */
public class PluginServiceClient {

    /**
     * Set by getInstance on its first call. bound, connected and pendingCallback belong to this
     * instance, while serviceMessenger and callbacks are static and shared by every instance.
     */
    public static PluginServiceClient instance;

    /**
     * Holds what bindService returned, and release checks it before unbinding; connected is set
     * only by the connection callbacks and release, and it gates sendRequest.
     */
    public boolean bound = false;
    public boolean connected = false;
    /**
     * Holds one waiter: a second whenConnected call before connecting replaces the first. It is
     * not cleared after it runs, so every later onServiceConnected calls it again.
     */
    public ApiCallback pendingCallback;

    /**
     * Null until the service connects and reset to null on disconnect; sendRequest checks
     * connected before using it.
     */
    public static Messenger serviceMessenger;


    public static PluginServiceClient getInstance() {
        if (instance == null) {
            instance = new PluginServiceClient();
        }
        return instance;
    }

    /**
     * Maps each sequence number sent in key_seq to the callback waiting for that reply; release
     * clears it.
     */
    public static CallbackRegistry<ApiCallback> callbacks = new CallbackRegistry<>();

    /**
     * Blocks until the answer comes; a failure answers null. Replies arrive on the main looper, so
     * calling this from the main thread blocks the thread that would deliver them. A disconnected
     * client sends nothing.
     */
    public Object requestSync(boolean isSDK, int requestCode, SdkRequest request) {
        // One-element arrays let the anonymous callback write values that this method reads
        // afterwards; result doubles as the lock and wait object.
        final Object[] result = new Object[1];
        final boolean[] answered = new boolean[1];
        sendRequest(isSDK, requestCode, request, new ApiCallback() {

            @Override
            public void onSuccess(Object data) {
                result[0] = data;
                synchronized (result) {
                    answered[0] = true;
                    result.notify();
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                synchronized (result) {
                    answered[0] = true;
                    result.notify();
                }
            }
        });
        try {
            synchronized (result) {
                // answered is read under the same lock that the callback sets it under, so a reply
                // that comes before wait starts is not missed, and a spurious wakeup loops back to
                // wait.
                while (!answered[0]) {
                    result.wait();
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and returns whatever result holds, null if no
            // success has arrived.
            e.printStackTrace();
        }
        return result[0];
    }

    public void bind(Context context) {
        Intent intent = new Intent();
        // The explicit package and class name target a service in another app; BIND_AUTO_CREATE
        // starts that service if it is not already running.
        intent.setClassName("com.evvanor.plugin.app", "com.evvanor.plugin.app.base.module.framework.service.ApiPluginService");
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger2.log("onServiceConnected success");
            // Wrapping the binder lets sendRequest post Messages into the service's handler.
            serviceMessenger = new Messenger(service);
            connected = true;
            // 调用回调函数
            if (pendingCallback != null) {
                pendingCallback.onSuccess(null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binding stays after this, so bound is left true; requests sent now return
            // without sending until onServiceConnected runs again.
            Logger2.log("onServiceConnected failed" + name);
            serviceMessenger = null;
            connected = false;
        }
    };

    /**
     * When already connected, the callback runs at once on the caller's thread; otherwise
     * onServiceConnected calls it later with null data.
     */
    public void whenConnected(ApiCallback callback) {
        if (connected) {
            callback.onSuccess(null);
        } else {
            pendingCallback = callback;
        }
    }

    /**
     * The action picks the SDK or common channel, and the extras carry the request code, the four
     * request parts and the reply Messenger. When not connected, nothing is sent and the callback
     * is never called.
     */
    public void sendRequest(boolean isSDK, int requestCode, SdkRequest request, ApiCallback callback) {
        if (!connected) {
            return;
        }
        if (callback != null) {
            long seq = System.currentTimeMillis() + callback.hashCode();
            if (callbacks != null) {
                callbacks.put(seq, callback);
            }
        }

        Intent intent = new Intent();
        if (isSDK) {
            intent.setAction("com.evvanor.sdk");
        } else {
            intent.setAction("com.evvanor.common");
        }
        intent.putExtra("key_request_code", requestCode);
        // The request-data dialog shows the last request and its answer.
        UrlParser.getInstance().url = intent.getAction() + "/" + requestCode;
        // A null request records an empty params string.
        UrlParser.getInstance().params = request == null ? "" : String.valueOf(request.getPayload());
        if (callback != null) {
            // The sequence number is the current time in milliseconds plus the callback's hash
            // code; for example, time 1000 and hash 25 give 1025. The service echoes it back in
            // ApiResult.seq.
            long seq = System.currentTimeMillis() + callback.hashCode();
            if (callbacks != null) {
                callbacks.put(seq, callback);
            }
            // Only requests that have a callback carry key_seq.
            intent.putExtra("key_seq", seq);
        }

        if (request != null) {
            intent.putExtra("key_request_map_data", request.getPayload());
            intent.putExtra("key_request_model_data", request.getParcelable());
            intent.putExtra("key_request_json_data", request.getText());
            intent.putExtra("key_request_str_data", request.getSignature());
        }


        intent.putExtra("key_messager", replyMessenger);
        Message msg = Message.obtain();
        msg.obj = intent;
        // The same replyMessenger goes in both the extra and replyTo, so the service can answer
        // through either one.
        msg.replyTo = replyMessenger;
        try {
            serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            if (callback != null) {
                // A failed send reports code -1; a null exception message arrives as the text
                // "null".
                callback.onFailure(String.valueOf(e.getMessage()), -1);
            }
        }
    }


    /**
     * Bound to the main looper, so every callback from a reply runs on the main thread. A Bundle
     * with an ApiResult under "result" is matched to its callback; a String is shown as a toast.
     */
    public Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.obj instanceof Bundle) {
                Bundle bundle = (Bundle) msg.obj;
                Serializable result = bundle.getSerializable("result");
                // A reply without an ApiResult is dropped, and its callback stays registered.
                if (result == null || !(result instanceof ApiResult)) {
                    return;
                }

                ApiResult resultMsg = (ApiResult) result;
                // Stores the answer next to the url and params that sendRequest recorded for the
                // request-data dialog.
                UrlParser.getInstance().result = String.valueOf(resultMsg.resultMsg);
                ApiCallback callback = callbacks == null ? null : callbacks.get(resultMsg.seq);
                if (callback != null) {
                    int rc = resultMsg.resultCode;
                    // Only result code 1001 counts as success, and a null message becomes an empty
                    // string, so onSuccess does not get null from this path.
                    if (1001 == rc) {
                        Logger2.log("finish handle resultMsg " + resultMsg.resultMsg);
                        Object data = "";
                        if (resultMsg.resultMsg != null) {
                            data = resultMsg.resultMsg;
                        }
                        callback.onSuccess(data);
                    } else {
                        callback.onFailure((String) resultMsg.resultMsg, rc);
                    }

                    // callbacks for request code 7014 stay registered for further results
                    if (RequestCode.SDK_API_RELOGIN_CALLBACK != resultMsg.requestCode) {
                        // Removing the entry after the callback has run means a second reply with
                        // the same seq finds no callback.
                        callbacks.remove(resultMsg.seq);
                    }

                }
                Logger2.log("finish handle request " + resultMsg.requestCode);
            } else if (msg.obj instanceof String) {
                // Uses the activity held in CommonSdkImpl.mActivity; this handler already runs on
                // the main thread, so runOnUiThread runs the toast at once.
                CommonSdkImpl.mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                            Toast.makeText(CommonSdkImpl.mActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


            }


        }
    });

    /**
     * Clearing the callbacks drops any late replies. The service is unbound if it was bound, also
     * after it disconnected.
     */
    public synchronized void release(Context context) {
        callbacks.clear();
        // Once this is false, later sendRequest calls return without sending, even before the
        // unbind.
        connected = false;
        if (bound) {
            unbindConnection(context);
            bound = false;
        }
    }

    /**
     * A null context makes this a no-op. unbindService throws IllegalArgumentException for a
     * connection that is not registered, and the catch keeps that from reaching the caller.
     */
    public final void unbindConnection(Context context) {
        if(null == context) {
            return;
        }

        if(null == connection) {
            return;
        }

        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // service was not bound
        }
    }

}
