/*
 * Runs the example GameActivity until it charges, then follows that order from saving and polling
 * to its paid state. It checks the exact calls each ad SDK recorded and the 8005 reports sent to
 * ApiPluginService. has, purchases and assertCalls work on copies of the shared lists, because
 * background threads may still append to them while a check runs.
 */
package qxyx.advert2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.game.common.QxSDK;
import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.reyun.tracking.sdk.Tracking;
import com.shyl.xyxz.qhhy.GameActivity;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.module.advert.impl.TouTiaoAdvertApi;

/**
 * Ad reporting through the SDK's flow: the example game inits, logs in (a first login, so a
 * registration) and charges 6 元, which starts tracking the order; the billing side then pays it.
 */
public class AdvertFlowTest extends SdkTestCase {

    @After
    public void clearCalls() {
        clearAdCalls();
    }

    static void clearAdCalls() {
        for (List<String> calls : Arrays.asList(AppLog.calls, TalkingDataAppCpa.calls, Tracking.calls,
                GDTAction.calls, BaiduAction.calls, TurboAgent.calls, GismSDK.calls)) {
            calls.clear();
        }
    }

    /**
     * The activity from the latest gameUpToCharge, kept so the tests can pass it to QxSDK calls.
     */
    static Activity game;

    /** Runs the example game up to its charge (the channel's pay fails, the order stays unpaid). */
    static String gameUpToCharge() {
        // shown is cleared first, so has finds this run's "charge: " line and not one from an
        // earlier test. The game then gets up to 30 seconds of pumping to reach its charge.
        GameActivity.shown.clear();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue("the game charges", SdkHarness.pump(30000, () -> has(GameActivity.shown, "charge: ")));
        // Exactly one order must exist; its key is the order id the tests follow.
        assertEquals(1, ApiPluginService.orders.size());
        return ApiPluginService.orders.keySet().iterator().next();
    }

    @Test
    public void sdkEventsReachEachAdListener() {
        String orderId = gameUpToCharge();
        String uid = CommonBackLoginInfo.getInstance().userId;
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("10001");
        role.setRoleName("demo");
        role.setRoleLevel("7");
        role.setServceId("1");
        role.setServceName("s1");
        role.setUserMoney("0");
        role.setVipLevel("0");
        // RoleCreate and then RoleLevelUp produce the create and upgrade events that TalkingData,
        // TurboAgent and Gism are expected to record below.
        QxSDK.getInstance().setGameRoleInfo(game, role, QxSDK.getInstance().RoleCreate);
        QxSDK.getInstance().setGameRoleInfo(game, role, QxSDK.getInstance().RoleLevelUp);

        // the order is saved and polled; while it is unpaid no purchase is reported
        assertTrue(PayOrderTracker.getInstance(game).loadSavedOrder().contains(orderId));
        // Four seconds of pumping with the order unpaid lets polls run. Afterwards the timer must
        // still be set and no purchase may be reported.
        SdkHarness.pump(4000, () -> false);
        assertNotNull(PayOrderTracker.pollTimer);
        assertTrue(purchases().isEmpty());
        ApiPluginService.setOrderPaid(orderId);
        // Six purchase reports are expected: toutiao, td, gdt and baidu through assertReports,
        // plus tt and uc checked below. The timer must also be cleared once the paid order is
        // seen.
        assertTrue("purchase reports", SdkHarness.pump(10000, () -> purchases().size() >= 6));
        assertNull("polling stops", PayOrderTracker.pollTimer);

        String paid = "order_id=" + orderId;
        // Amounts follow each SDK's unit. AppLog gets 6, and Tracking, TurboAgent and Gism get
        // 6.0. TalkingData, GDT and Baidu get 600. Each platform's report matches, with
        // order_amount=6 or order_amount=600.
        assertCalls(AppLog.calls, "init(appId=164652, channel=", "onEventRegister(dalvotor, true)",
                "onEventPurchase(, 元宝, , 1, sdk, CNY, true, 6)");
        assertReports("toutiao", "order_amount=6,", paid);
        assertCalls(TalkingDataAppCpa.calls, "init(10001, 164652)", "onRegister(" + uid + ")",
                "onLogin(" + uid + ")", "onCreateRole(10001)", ", " + orderId + ", 600, CNY, mi)");
        assertReports("td", "order_amount=600,", paid, "user_id=" + uid);
        assertCalls(Tracking.calls, "initWithKeyAndChannelId(10001, _default_)", "setRegisterWithAccountID(" + uid + ")",
                "setLoginSuccessBusiness(" + uid + ")", "setOrder(" + orderId + ", CNY, 6.0)", "setEvent(event_1)",
                "setPayment(" + orderId + ", phone, CNY, 6.0)");
        // ry and kuaishou pass no purchase parts, so only their register report is required.
        assertReports("ry");
        assertCalls(GDTAction.calls, "init(10001)", "logAction(START_APP)", "logAction(REGISTER)",
                "logAction(PURCHASE, {\"value\":\"600\",\"name\":\"元宝\",\"order_id\":\"" + orderId + "\"})");
        assertReports("gdt", "order_amount=600,", paid, "user_id=" + uid);
        assertCalls(BaiduAction.calls, "setPrintLog(true)", "init(10001)", "setActivateInterval(7)",
                "setPrivacyStatus(1)", "logAction(REGISTER)", "logAction(PURCHASE, {\"purchase_money\":600})");
        assertReports("baidu", "order_amount=600,", paid);
        assertCalls(TurboAgent.calls, "onPageResume()", "init(appId=10001, appName=164652, enableDebug=true)",
                "onAppActive()", "onRegister()", "onGameCreateRole(demo)", "onGameUpgradeRole(7)", "onPay(6.0)");
        assertReports("kuaishou");
        // tt and uc are checked for a purchase report only; no register report is asserted for
        // them.
        assertTrue(has(ApiPluginService.reports, "8005 ", "platform_type=tt,", "type=purchase", "order_amount=6,", paid));
        assertCalls(GismSDK.calls, "debug()", "init(appID=10001, appName=164652", "onLaunchApp()",
                "onEvent(register{isRegisterSuccess=true, registerType=mobile})", "onEvent(role{})",
                "onEvent(upgrade{level=7})", "onEvent(pay{isPaySuccess=true, payAmount=6.0})");
        assertTrue(has(ApiPluginService.reports, "8005 ", "platform_type=uc,", "type=purchase", "order_amount=6,", paid));
        // the order queries and the reports each end their pool thread
        for (Class<?> worker : Arrays.asList(PayOrderTracker.class, TouTiaoAdvertApi.class, TalkingDataAdvert.class,
                ReyunAdvert.class, GdtAdvertReporter.class, BaiduAdvertReporter.class, KuaishouAdvertReporter.class,
                GismAdvert.class)) {
            // Each worker's pool threads must end within three seconds, judged by
            // SdkHarness.running on the class name.
            assertTrue(worker.getSimpleName() + " threads end", SdkHarness.pump(3000, () -> !SdkHarness.running(worker.getName())));
        }
    }

    @Test
    public void resumeStopsPollingAndQueriesTheSavedOrder() {
        String orderId = gameUpToCharge();
        assertNotNull(PayOrderTracker.pollTimer);
        ApiPluginService.setOrderPaid(orderId);
        // With the order already paid, resuming the game must clear the timer at once and still
        // lead to the six purchase reports within 2.5 seconds.
        QxSDK.getInstance().onResume(game);
        assertNull(PayOrderTracker.pollTimer);
        assertTrue("purchase reports", SdkHarness.pump(2500, () -> purchases().size() >= 6));
    }

    /** The listener's register report, and its purchase report with these parts when given. */
    static void assertReports(String platform, String... purchase) {
        // The trailing comma stops a short name from matching a longer one; for example,
        // "platform_type=tt," does not match "platform_type=ttx,".
        String type = "platform_type=" + platform + ",";
        assertTrue(platform + " register", has(ApiPluginService.reports, "8005 ", type, "type=register"));
        List<String> parts = new ArrayList<>(Arrays.asList("8005 ", type, "type=purchase"));
        parts.addAll(Arrays.asList(purchase));
        // With no purchase parts, only the register report is required. Otherwise a single line
        // must hold the 8005 prefix, the type, type=purchase and every given part.
        assertTrue(platform + " purchase", purchase.length == 0 || has(ApiPluginService.reports, parts.toArray(new String[0])));
    }

    /** The stand-in got exactly these calls, in order, each holding its text. */
    static void assertCalls(List<String> calls, String... expected) {
        // The list is copied so an append from another thread cannot change it mid-check. Sizes
        // must match, so a missing or extra call fails. Each expected text only needs to be
        // contained in the call at the same index, and the loop stops at the first mismatch.
        List<String> got = new ArrayList<>(calls);
        boolean ok = got.size() == expected.length;
        for (int i = 0; ok && i < expected.length; i++) {
            ok = got.get(i).contains(expected[i]);
        }
        assertTrue("expected " + Arrays.toString(expected) + " but got " + got, ok);
    }

    /**
     * Collects the 8005 purchase reports from a copy of the report list.
     */
    static List<String> purchases() {
        List<String> found = new ArrayList<>();
        for (String r : new ArrayList<>(ApiPluginService.reports)) {
            if (r.startsWith("8005 ") && r.contains("type=purchase")) {
                found.add(r);
            }
        }
        return found;
    }

    /** Whether some line holds every part. */
    static boolean has(List<String> lines, String... parts) {
        // Works on a copy as well. With no parts every line matches, so any non-empty list gives
        // true and an empty list gives false.
        for (String line : new ArrayList<>(lines)) {
            boolean all = true;
            for (String p : parts) {
                all &= line.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
