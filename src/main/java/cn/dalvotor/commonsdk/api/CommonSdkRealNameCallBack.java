/*
 * Declares a single callback that delivers the real-name result as a JSONObject.
 */
package cn.dalvotor.commonsdk.api;

import org.json.JSONObject;

/**
 * 实名认证结果.
 */
public interface CommonSdkRealNameCallBack {

    void OnRealNameResult(JSONObject result);
}
