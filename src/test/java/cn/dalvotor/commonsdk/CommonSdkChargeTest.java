/*
 * Robolectric tests of charging, driven through GameSide against the test service ApiPluginService
 * and the SdkHarness server. charge builds a fixed order, and loggedInWithRole takes a GameSide
 * through init, login and a role login before any charge. The tests check the order the server
 * stored and the channel's pay result, the toasts for each stop before an order is made, and the
 * H5 page opened when the server turns on cut_pay.
 */
package cn.dalvotor.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.module.pay.cutpay.impl.DalvotorActivity;

import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.nzwyx.game.sdk.GameSdkManager;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Charge through the server order and the channel's pay, the stops before ordering, and cut_pay. */
public class CommonSdkChargeTest extends SdkTestCase {

    /**
     * Amount is in hundredths of a yuan: 600 reaches the server as money "6", and 99 is rejected
     * as under one yuan.
     */
    static CommonSdkChargeInfo charge(int amount) {
        CommonSdkChargeInfo info = new CommonSdkChargeInfo();
        info.setAmount(amount);
        info.setProductId("gem60");
        info.setProductName("60 gems");
        info.setCallBackInfo("cp-order-1");
        return info;
    }

    /**
     * A role is required because the server order is checked for role_id "r1"; RoleLogin is the
     * data type passed with it.
     */
    static GameSide loggedInWithRole() throws Exception {
        GameSide g = new GameSide();
        g.init();
        g.login(1);
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("1");
        role.setServceId("s1");
        role.setServceName("server 1");
        role.setUserMoney("0");
        role.setVipLevel("0");
        g.sdk.setGameRoleInfo(g.activity, role, g.sdk.RoleLogin);
        return g;
    }

    @Test
    public void chargeOrdersOnTheServerThenPaysThroughTheChannel() throws Exception {
        // Switches the channel's pay result for this test only; the finally block puts back 222 so
        // later tests see the usual value.
        GameSdkManager.setPayResult(223);
        try {
            GameSide g = loggedInWithRole();
            g.sdk.charge(g.activity, charge(600));
            // await returns the first charge callback as "method code message", here code 0 with
            // the success text.
            assertEquals("charge 0 支付成功", g.await("charge", 1));
            String orderId = CommonSdkManger.getInstance().getOrderId();
            JSONObject order = ApiPluginService.orders.get(orderId);
            assertEquals(600, order.getInt("amount"));
            assertEquals(ApiPluginService.userId, order.getString("user_id"));
            assertEquals("r1", order.getString("role_id"));
            // The server records the 600 amount as money "6", the yuan value.
            assertEquals("6", SdkHarness.server.getOrders().get(0).get("money"));
        } finally {
            GameSdkManager.setPayResult(222);
        }
    }

    @Test
    public void chargeStopsBeforeInitUnderOneYuanAndWithoutUser() throws Exception {
        GameSide g = new GameSide();
        // Before init, charge only toasts that init failed and makes no request.
        g.sdk.charge(g.activity, charge(600));
        assertEquals("初始化失败，停止充值", ShadowToast.getTextOfLatestToast());
        g.init();
        g.sdk.charge(g.activity, charge(99));
        assertEquals("最小充值金额为1元！~", ShadowToast.getTextOfLatestToast());
        // 100 passes the minimum check, but with no logged-in user the order info request fails;
        // the toast may take up to 12 s to appear.
        g.sdk.charge(g.activity, charge(100));
        assertTrue(SdkHarness.pump(12000, () -> "获取充值信息失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        // No order was created and no charge callback reached the game.
        assertTrue(ApiPluginService.orders.isEmpty());
        assertEquals(null, g.find("charge", 1));
    }

    /**
     * The H5 charge url is fetched with a blocking request from the main thread, whose looper
     * delivers the answer; a guard interrupts that wait after 10 s so the test fails instead of hanging.
     */
    @Test
    public void cutPayOpensTheH5ChargePage() throws Exception {
        // Makes the test service answer with cut_pay on, so charge opens the H5 page instead of
        // the channel's pay.
        ApiPluginService.cutPay = true;
        GameSide g = loggedInWithRole();
        Thread test = Thread.currentThread();
        // The watchdog interrupts the test thread after 10 s so a blocked charge request ends
        // instead of hanging the run.
        Thread guard = new Thread(() -> {
            try {
                Thread.sleep(10000);
                test.interrupt();
            } catch (InterruptedException e) {
                // charge finished in time
            }
        });
        guard.start();
        try {
            g.sdk.charge(g.activity, charge(600));
            SdkHarness.pump(15000, () -> shadowOf(g.activity).peekNextStartedActivity() != null);
        } finally {
            // Stops the watchdog so it cannot interrupt a later test, then clears any interrupt
            // flag it already set on this thread.
            guard.interrupt();
            Thread.interrupted();
        }
        Intent page = shadowOf(g.activity).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(DalvotorActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertNotNull("no H5 charge url", url);
        // The page URL carries the order id the SDK created for this charge.
        assertEquals(CommonSdkManger.getInstance().getOrderId(), Uri.parse(url).getQueryParameter("order_id"));
    }
}
