/*
 * Each test edits the manifest meta-data in place through meta, calls the SDK entry points
 * directly, and then reads static fields of the tracker and the dispatcher. The @After hook
 * empties every recorded ad call list so the next test starts clean.
 */
package qxyx.advert2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.Timer;
import java.util.TimerTask;

import cn.dalvotor.commonsdk.CommonSdkManger;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.module.advert.AdvertOrderApi;
import qxyx.advert.AdvertDispatcher;

/**
 * The ad reporting branches that the manifest as it is keeps the flow from: the minimum amount for order
 * tracking and the channel list that picks the ad listeners.
 */
public class AdvertBranchTest extends SdkTestCase {

    @After
    public void clearCalls() {
        AdvertFlowTest.clearAdCalls();
    }

    /**
     * Returns the live meta-data Bundle of the installed package, so a putString here is seen by
     * later reads of the application's meta-data in the same test.
     */
    static Bundle meta(Application app) {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void trackingSkipsAmountsAtOrUnderTheMinimum() throws Exception {
        Application app = SdkHarness.app();
        // minimum 6 元: a 6 元 order is not tracked, a 7 元 one is saved and polled
        meta(app).putString("DALVOTOR_ADVERT_MONEY_MIN", "6");
        PayOrderTracker tracker = PayOrderTracker.getInstance(app);
        CommonSdkChargeInfo info = new CommonSdkChargeInfo();
        info.setOrderId("o600");
        info.setUid("42");
        info.setAmount(600);
        // The later queryOrder calls change info without saving it again, and the test expects
        // them to see the new id and amount.
        AdvertOrderApi.saveOrderInfo(app, info);
        AdvertOrderApi.queryOrder(app);
        // 600 hundredths is 6 元, which is not above the minimum, so no order is saved and no poll
        // timer starts.
        assertEquals("", tracker.loadSavedOrder());
        assertNull(PayOrderTracker.pollTimer);

        info.setOrderId("o700");
        info.setAmount(700);
        // 700 hundredths is 7 元, which is above 6, so the order is saved as JSON with order_id and
        // amount (still in hundredths) and polling begins.
        AdvertOrderApi.queryOrder(app);
        JSONObject saved = new JSONObject(tracker.loadSavedOrder());
        assertEquals("o700", saved.optString("order_id"));
        assertEquals(700, saved.optInt("amount"));
        assertNotNull(PayOrderTracker.pollTimer);

        // a second order while the first is polled: only the second is polled on
        Timer first = PayOrderTracker.pollTimer;
        info.setOrderId("o800");
        AdvertOrderApi.queryOrder(app);
        // A new order must replace the timer. java.util.Timer throws IllegalStateException with
        // this message once it is cancelled, so the throw proves the first order's polling
        // stopped.
        assertNotSame(first, PayOrderTracker.pollTimer);
        try {
            first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the first order is still polled");
        } catch (IllegalStateException cancelled) {
            assertEquals("Timer already cancelled.", cancelled.getMessage());
        }
    }

    @Test
    public void onlyTheConfiguredChannelsGetAdEvents() {
        Application app = SdkHarness.app();
        AdvertFlowTest.clearAdCalls();
        // Clearing the singleton makes initGamesApi build a new dispatcher from the edited channel
        // list instead of reusing the old one.
        AdvertDispatcher.instance = null;
        // the app start again, with only GDT and UC configured
        meta(app).putString("DALVOTOR_ADVERT_CHANNEL", "gdt,uc");
        CommonSdkManger.getInstance().initGamesApi(app);
        // Only gdt and uc give listeners, so GDTAction and GismSDK record an init while the other
        // five SDKs record nothing.
        assertEquals(2, AdvertDispatcher.instance.listeners.size());
        assertTrue(GDTAction.calls.contains("init(10001)"));
        assertTrue(GismSDK.calls.get(GismSDK.calls.size() - 1).startsWith("init(appID=10001, appName=164652"));
        assertTrue(AppLog.calls.isEmpty() && BaiduAction.calls.isEmpty());
        assertTrue(TalkingDataAppCpa.calls.isEmpty() && Tracking.calls.isEmpty() && TurboAgent.calls.isEmpty());
    }
}
