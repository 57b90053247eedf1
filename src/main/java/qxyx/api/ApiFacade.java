/*
 * Forwards SDK actions to the PluginServiceClient singleton, either asynchronously with an
 * optional callback or synchronously for a returned object. Binding to a Context and registering a
 * connection callback are separate calls.
 */
package qxyx.api;

import android.content.Context;

import com.evvanor.game.base.callback.ApiCallback;
import qxyx.log.Logger2;
import plugin.PluginServiceClient;
import app.request.SdkRequest;

public class ApiFacade {
    public PluginServiceClient sdkService;

    public ApiFacade(){
        sdkService = PluginServiceClient.getInstance();
    }

    public void request(int action, SdkRequest req, ApiCallback callback) {
        // A null request is replaced by one carrying only the action code, so the two-argument
        // callback overload always sends a non-null request.
        if(req == null){
            req = new SdkRequest.Builder().setCode(action).build();
        }
        sdkService.sendRequest(false, action, req, callback);
    }

    public void request(int action, ApiCallback callback) {
        request(action, null, callback);
    }

    public void request(int action, SdkRequest req) {
        request(action, req, null);
    }

    public Object requestSync(int action, SdkRequest req) {
      return  sdkService.requestSync(false, action, req);
    }

    public void bindApiService(Context context) {
        Logger2.log("CommonInternal", "bindApiService");
        PluginServiceClient.getInstance().bind(context);
    }

    public void doApiServiceInit(final ApiCallback apiCallback) {
        sdkService.whenConnected(apiCallback);
    }
}
