package com.synotra.game.sdk;

/**
 * Thrown when an SdkManager call gets no callback listener (or no object it needs).
 */
public class SDKCallbackListenerNullException extends Exception {

    public SDKCallbackListenerNullException(String message) {
        super(message);
    }
}
