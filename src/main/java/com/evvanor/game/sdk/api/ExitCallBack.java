package com.evvanor.game.sdk.api;

/**
 * Result of the exit dialog: code 0 means exit the game, code 2 means keep playing.
 */
public interface ExitCallBack {

    void onFinish(String msg, int code);
}
