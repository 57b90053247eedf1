// Stand-in for the Reyun tracking SDK's ReYunConst; the real ad service is not rebuilt.
package com.reyun.tracking.common;

public class ReYunConst {

    /** The SDK's debug switch; ReyunAdvert turns it off after init. */
    public static boolean DebugMode = true;
}
