// Stand-in for the NZW game SDK's callback (com.nzwyx.game.sdk.CallBackListener), an outside
// sign-in and billing SDK that is not available here.
package com.nzwyx.game.sdk;

/**
 * Result callback of a GameSdkManager call: a result code and a message.
 */
public interface CallBackListener {

    void callBack(int code, String msg);
}
