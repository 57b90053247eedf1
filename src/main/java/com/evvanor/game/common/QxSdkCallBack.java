package com.evvanor.game.common;

/**
 * The game's callback for QxSDK; each result comes as a message and a code, 0 meaning success.
 */
public interface QxSdkCallBack {

    void initOnFinish(String message, int code);

    /**
     * @param message the login JSON (user_id, guid, timestamp, cp_ext, new_sign, is_register, ...)
     */
    void loginOnFinish(String message, int code);

    void ReloginOnFinish(String message, int code);

    void logoutOnFinish(String message, int code);

    void chargeOnFinish(String message, int code);

    void exitViewOnFinish(String message, int code);
}
