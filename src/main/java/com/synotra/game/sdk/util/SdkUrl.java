package com.synotra.game.sdk.util;

/**
 * Addresses of the channel server. DEBUG (from the game's setting) selects the test host.
 */
public class SdkUrl {

    public static boolean DEBUG = false;

    private static final String HOST = "https://sdk.channel.example";
    private static final String HOST_DEBUG = "https://sdk-test.channel.example";

    private static String host() {
        return DEBUG ? HOST_DEBUG : HOST;
    }

    /**
     * Init settings: bulletin URL and the two lock statuses.
     */
    public static String getInitUrl() {
        return host() + "/sdk/init";
    }

    /**
     * Login of a sub-platform user: the SDK user, its token and the floating items.
     */
    public static String getLoginUrl() {
        return host() + "/sdk/login";
    }

    /**
     * A new order number for a payment.
     */
    public static String getOrderUrl() {
        return host() + "/sdk/order";
    }

    /**
     * Role report.
     */
    public static String getRoleUrl() {
        return host() + "/sdk/role";
    }
}
