package com.synotra.game.sdk.util.data;

/**
 * Device-data switches of the SDK.
 */
public class SdkData {

    /**
     * Whether the OAID library may be used; switched off when it is missing or too old.
     */
    public static boolean oaid_support = true;
}
