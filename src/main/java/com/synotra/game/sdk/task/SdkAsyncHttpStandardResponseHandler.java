package com.synotra.game.sdk.task;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Answer of a TwitterRestClient request, called on the main thread: onSuccess for a 2xx answer,
 * onFailure otherwise (statusCode 0 and a null body when no answer came).
 */
public abstract class SdkAsyncHttpStandardResponseHandler {

    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error);

    /**
     * The channel server's standard answer, {"code":1,"msg":"...","data":{...}} (code 1 is
     * success), or null when the body is not a JSON object.
     */
    public static JSONObject parseResponse(byte[] responseBody) {
        if (responseBody == null) {
            return null;
        }
        try {
            return new JSONObject(new String(responseBody, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            Log.e("SdkHttp", "not a standard answer", e);
            return null;
        }
    }
}
