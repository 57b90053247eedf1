package com.evvanor.game.base.callback;

/**
 * Result of one request to the plugin service.
 */
public interface ApiCallback {

    /**
     * @param result the service's answer, usually a CommonResultInfo; null for a plain event
     */
    void onSuccess(Object result);

    void onFailure(String msg, int code);
}
