/*
 * Checks how result codes travel between the NZW sub-platform, SdkManager and platformApi, and the
 * checks SdkManager makes before it acts. Tests drive the SDK either through platformApi, with the
 * game's callbacks recorded, or through SdkManager.defaultSDK() directly, with listeners that
 * record "name code message". Asynchronous results are waited for with await or SdkHarness.pump.
 * Server-side effects are counted on the shared channel server, filtered to the logged-in user's
 * token. Static settings that a test changes, such as NZW keys, the stub's account and pay result,
 * and the server property, are restored in finally blocks because they outlive the test.
 */
package com.synotra.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.view.KeyEvent;

import com.dalvotor.commonsdk_platformsdk.present.platformApi;
import com.nzwyx.game.sdk.GameSdkManager;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.synotra.game.sdk.data.InitDataContainer;
import com.synotra.game.sdk.data.bean.GameRoleInfo;
import com.synotra.game.sdk.platform.PayData;
import com.synotra.game.sdk.platform.nzw.NZWGameData;
import com.synotra.game.sdk.util.UserCookies;
import com.synotra.game.sdk.widget.DcGameDailog;
import com.synotra.stub.ChannelServerStub;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The rules the channel SDK rests on: the code mappings between the NZW sub-platform, SdkManager and
 * platformApi, and SdkManager's checks.
 */
public class ChannelSdkRulesTest extends ChannelSdkCase {

    @Test
    public void agreementIsAskedOnlyUntilAgreed() {
        // The first init answers the agreement dialog (the harness presses agree); after
        // DoRelease, the second startApi must not ask again.
        init();
        api.DoRelease(activity);
        // Cleared so the await below matches the second init's callback and not the first one's.
        calls.clear();
        startApi();
        // Read right after startApi, before any pumping, so a dialog shown synchronously during
        // start would be caught here.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof DcGameDailog && latest.isShowing());
        await("initOnFinish 初始化成功 0");
    }

    @Test
    public void initRefusedByTheServerReports103() throws Exception {
        SboRanSdkSetting setting = new SboRanSdkSetting();
        // An empty appid with a non-empty appkey is enough for the 103 refusal, and the assertion
        // after it shows the init flag stays unset.
        setting.setAppid("");
        setting.setAppkey("k");
        SdkManager.defaultSDK().initSDK(activity, setting, listener("init"));
        assertEquals("init 103 appid或appkey为空", await("init "));
        assertFalse(InitDataContainer.getInstance().isInitSuc());
    }

    @Test
    public void callsBeforeInitOrLoginAreRefused() throws Exception {
        SdkManager sdk = SdkManager.defaultSDK();
        sdk.login(activity, listener("login"));
        sdk.checkAge(activity, listener("age"));
        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("7");
        role.setRoleId("r1");
        sdk.reportGameRole(activity, role, listener("role"));
        // Compared straight away without pumping, so these refusals have to reach the listeners
        // synchronously and in call order: 211 for login and checkAge, and 103 for the role
        // report.
        assertEquals(Arrays.asList("login 211 未初始化SDK！", "age 211 未初始化SDK！", "role 103 SDK未初始化成功"), calls);

        init();
        // Snapshot of the server's order count, so the assertion below proves a pay without a
        // login creates no order at all.
        int orders = SdkHarness.server.getOrders().size();
        sdk.pay(activity, new PayData(), listener("pay"));
        assertEquals("pay 222 玩家未登录", find("pay"));
        assertEquals(orders, SdkHarness.server.getOrders().size());
    }

    @Test
    public void loginBeforeInitRunsOnceInitIsDone() {
        startApi();
        // The login is issued while init is still running and must still complete after init
        // finishes.
        api.login(activity, null);
        await("initOnFinish 初始化成功 0");
        await("onLoginSuccess ");
    }

    /** A failed sub-platform init (any code but 101 and 103) → SdkManager 103 → the game's init fail. */
    @Test
    public void failedSubPlatformInitFailsInit() throws Exception {
        // Loads NZW's values first, so the saved appkey is the real one that finally puts back.
        NZWGameData.initData(activity);
        String appkey = NZWGameData.appkey;
        NZWGameData.appkey = "";
        try {
            startApi();
            // The sub-platform's own code, 102, shows up in the message, while the game sees -1 as
            // the last field.
            assertTrue(await("initOnFinish 初始化失败（其它）：code=102").endsWith(" -1"));
        } finally {
            NZWGameData.appkey = appkey;
        }
        assertFalse(InitDataContainer.getInstance().isInitSuc());
    }

    /**
     * Sub-platform login 5 (NZW's login fails, the check's request fails or the server check
     * refuses) → SdkManager 211 → the game's login fail.
     */
    @Test
    public void failedSdkLoginOrLoginCheckFailsTheLogin() {
        init();
        // An empty account makes NZW's own login fail; "guest" is put back so the later logins in
        // this test can reach the check.
        GameSdkManager.setAccount("");
        try {
            api.login(activity, null);
            await("onLoginFail 0");
        } finally {
            GameSdkManager.setAccount("guest");
        }
        calls.clear();
        api.login(activity, null);
        String server = System.getProperty(ChannelServerStub.SERVER_PROPERTY);
        // Port 1 on the loopback address has nothing listening, so the login check's request
        // fails.
        System.setProperty(ChannelServerStub.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            await("onLoginFail 0");
        } finally {
            System.setProperty(ChannelServerStub.SERVER_PROPERTY, server);
        }
        calls.clear();
        String appId = NZWGameData.appId;
        NZWGameData.appId = appId + "0"; // the check asks about another app than NZW signed in to
        try {
            api.login(activity, null);
            await("onLoginFail 0");
        } finally {
            NZWGameData.appId = appId;
        }
        // None of the three failure paths may record a success or leave UserCookies logged in.
        assertNull(find("onLoginSuccess"));
        assertFalse(UserCookies.getInstance(activity).isLogin());
    }

    /** Pay: 223 → 支付成功 0 through platformApi; a pay within 3 s is dropped; 221 → 221. */
    @Test
    public void payCodesAndTheThreeSecondGuard() throws Exception {
        login();
        // A role is submitted before paying, so the charge has role data to go with it.
        api.submitExtendData(activity, role("7", "r1"));
        // 223 is the stub's pay result that platformApi turns into "支付成功 0"; finally sets it back
        // to 222.
        GameSdkManager.setPayResult(223);
        try {
            charge(600);
            await("chargeOnFinish 支付成功 0");
            // The second charge comes within 3 s of the first; pumping 3.1 s shows that no second
            // chargeOnFinish ever arrives.
            charge(600);
            SdkHarness.pump(3100, () -> false);
            assertEquals(1, calls.stream().filter(c -> c.startsWith("chargeOnFinish")).count());

            GameSdkManager.setPayResult(221);
            // Pays again with SdkManager's static payData, which is left over from the last
            // charge, to see 221 passed through unchanged.
            SdkManager.defaultSDK().pay(activity, SdkManager.payData, listener("pay"));
            assertEquals("pay 221 支付取消", await("pay "));
        } finally {
            GameSdkManager.setPayResult(222);
        }
        // Two orders are on the server for this user, the first charge and the direct pay, so the
        // dropped charge never reached the server.
        assertEquals(2, mine(SdkHarness.server.getOrders()).size());
    }

    @Test
    public void logoutListenerCodesTellTheGame() {
        init();
        SDKCallBackListener logout = SdkManager.defaultSDK().getOnLogoutListener();
        logout.callBack(215, "");
        logout.callBack(216, "");
        logout.callBack(217, "");
        // Of the three logout codes, exactly two must turn into a 切号 logoutOnFinish.
        assertEquals(2, calls.stream().filter(c -> c.equals("logoutOnFinish 切号 0")).count());
    }

    /** Only the back key asks; confirming tells SdkManager's listener 241 (platformApi exits on it). */
    @Test
    public void exitConfirmGives241() {
        init();
        SdkManager sdk = SdkManager.defaultSDK();
        // HOME is not consumed and shows no dialog.
        assertFalse(sdk.exitGame(activity, KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME), listener("exit")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // BACK also returns false, but it shows the confirm dialog that is pressed below.
        assertFalse(sdk.exitGame(activity, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), listener("exit")));
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("exit 241 退出成功", find("exit"));
    }

    @Test
    public void roleReportsCarryTheirTypeAndSkipRoleZero() {
        login();
        // The server-0 / role-0 report is expected to produce no server record.
        api.submitExtendData(activity, role("0", "0"));
        api.roleCreate(activity, role("7", "r1"));
        api.roleLevelUpdate(activity, role("7", "r1"));
        // Waits for two reports, then pumps 300 ms more so a late third report would still be
        // caught by the size check.
        assertTrue(SdkHarness.pump(10000, () -> mine(SdkHarness.server.getRoleReports()).size() >= 2));
        SdkHarness.pump(300, () -> false);
        List<Map<String, String>> reports = mine(SdkHarness.server.getRoleReports());
        // uploadType tells the reports apart: 3 and 4 for the create and level-up reports.
        assertEquals(new HashSet<>(Arrays.asList("3", "4")), reports.stream().map(r -> r.get("uploadType")).collect(Collectors.toSet()));
        assertEquals(2, reports.size());
    }

    /** The floating button waits for the overlay permission, and follows pause and resume. */
    @Test
    public void floatingButtonNeedsOverlayPermissionAndFollowsTheLifecycle() {
        // These lock statuses make login raise the overlay prompt; ChannelSdkCase sets them back
        // to 2, 2 after each test.
        SdkHarness.server.setLockStatuses(1, 1);
        login();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertNull(floatingView());
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        // Confirming the prompt sends the player to the overlay-permission settings screen, and
        // the button is still not added.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());

        // Once overlays are allowed, the button is added on resume and removed on pause.
        ShadowSettings.setCanDrawOverlays(true);
        api.onResume(activity);
        assertNotNull(floatingView());
        api.onPause(activity);
        assertNull(floatingView());
        api.onResume(activity);
        assertNotNull(floatingView());
        // After hideFloatingButton, a later resume does not bring the button back.
        SdkManager.defaultSDK().hideFloatingButton();
        api.onResume(activity);
        assertNull(floatingView());
    }

    @Test
    public void metaMsgDropsTheDalvotorPrefix() {
        // Looks the key up in the app's meta-data and expects 10086 back.
        assertEquals("10086", platformApi.getMetaMsg(activity, "heihei_appid"));
    }
}
