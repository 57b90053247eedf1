package com.evvanor.game.common;

/**
 * Result of an Extend function call.
 */
public interface ExtendCallBack {

    void onFailed(String msg);
}
