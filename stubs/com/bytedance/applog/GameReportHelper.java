// Stand-in for the Bytedance (Toutiao) AppLog ad SDK's GameReportHelper; the real ad service is
// not rebuilt. Events are logged and recorded in AppLog.calls.
package com.bytedance.applog;

/**
 * Game events reported through AppLog.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("onEventRegister(" + method + ", " + isSuccess + ")");
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.record("onEventPurchase(" + contentType + ", " + contentName + ", " + contentId + ", " + contentNumber
                + ", " + paymentChannel + ", " + currency + ", " + isSuccess + ", " + currencyAmount + ")");
    }
}
