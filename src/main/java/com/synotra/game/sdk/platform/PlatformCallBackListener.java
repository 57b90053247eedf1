package com.synotra.game.sdk.platform;

/**
 * Result callback of a sub-platform (IPlatformSdk). Codes: init 1; login 3 (msg is the platform
 * uid) or 5 (failed); pay 6 paid, 7 cancelled, 8 failed; age 10 (msg is the age status).
 * showTips asks the SDK to show msg to the player.
 */
public interface PlatformCallBackListener {

    void callBack(int code, String msg, boolean showTips);
}
