package com.evvanor.game.sdk.api;

/**
 * Callback handed to SdkCenterManger.animation.
 */
public interface AnimationCallBack {
}
