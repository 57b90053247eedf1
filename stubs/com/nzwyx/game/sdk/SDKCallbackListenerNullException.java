// Stand-in for the NZW game SDK's exception (com.nzwyx.game.sdk), an outside SDK that is not
// available here.
package com.nzwyx.game.sdk;

/**
 * Thrown when a GameSdkManager call gets no callback listener.
 */
public class SDKCallbackListenerNullException extends Exception {

    public SDKCallbackListenerNullException(String message) {
        super(message);
    }
}
