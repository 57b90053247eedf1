package com.synotra.game.sdk;

/**
 * Result callback of every SdkManager call: a result code and a message (JSON for login success).
 */
public interface SDKCallBackListener {

    void callBack(int code, String msg);
}
