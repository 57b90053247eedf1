/*
 * These tests cover role reports, the exit dialog, lifecycle forwarding with release on destroy,
 * and the SDK's query getters, all through the QxSDK entry that GameSide drives. Role data is
 * checked at two receivers: ApiPluginService.reports, whose entries begin with a four-digit code,
 * and the channel role reports that SdkHarness.server records. Delivery is asynchronous, so the
 * tests poll with SdkHarness.pump, which runs until its condition holds or the timeout ends.
 */
package cn.dalvotor.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import app.config.GameConfig;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.SpUtils;

import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.kwai.monitor.log.TurboAgent;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import plugin.PluginServiceClient;
import qxyx.config.SdkVersion;

/** Role data, exit, lifecycle and release, queries. */
public class CommonSdkRoleExitTest extends SdkTestCase {

    /**
     * Every field is filled, so the role-login checks pass unless a test blanks one of them.
     */
    static CommonSdkExtendData role(String level) {
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel(level);
        role.setRoleCTime("1700000000");
        role.setServceId("s1");
        role.setServceName("server 1");
        role.setUserMoney("10");
        role.setVipLevel("2");
        return role;
    }

    /** The role (8009-8011) and heartbeat (8020) reports the service got, by code; ad reports left out. */
    static List<String> reportCodes() {
        List<String> codes = new ArrayList<>();
        for (String report : ApiPluginService.reports) {
            // Matches entries that begin with 8009, 8010, 8011 or 8020 and a space; substring(0,
            // 4) keeps the code, so "8010 {...}" gives "8010".
            if (report.matches("(80(09|10|11|20)) .*")) {
                codes.add(report.substring(0, 4));
            }
        }
        return codes;
    }

    @Test
    public void roleCreateLevelUpAndLoginReachServerChannelAndHeartbeat() throws Exception {
        // Heartbeat reporting is switched on so that one 8020 entry is expected.
        ApiPluginService.openHeartbeat = true;
        GameSide g = new GameSide();
        g.init();
        g.login(1);
        g.sdk.setGameRoleInfo(g.activity, role("1"), g.sdk.RoleCreate);
        g.sdk.setGameRoleInfo(g.activity, role("2"), g.sdk.RoleLevelUp);
        g.sdk.setGameRoleInfo(g.activity, role("2"), g.sdk.RoleLogin);
        // Waits for five service reports and three channel reports. They come from other threads,
        // so their order is not fixed.
        assertTrue(SdkHarness.pump(10000, () -> reportCodes().size() == 5 && SdkHarness.server.getRoleReports().size() == 3));
        List<String> codes = reportCodes();
        // A null comparator sorts in natural order, so the comparison does not depend on arrival
        // order.
        codes.sort(null);
        // The three role calls and the heartbeat produce five service reports, with 8009 appearing
        // twice.
        assertEquals(Arrays.asList("8009", "8009", "8010", "8011", "8020"), codes);
        List<String> channel = new ArrayList<>();
        for (Map<String, String> report : SdkHarness.server.getRoleReports()) {
            channel.add(report.get("uploadType") + " " + report.get("roleId") + " " + report.get("roleLevel"));
        }
        channel.sort(null);
        // Each entry reads "uploadType roleId roleLevel". Only the create call used level 1, so "3
        // r1 1" shows that a create goes to the channel as upload type 3.
        assertEquals(Arrays.asList("2 r1 2", "3 r1 1", "4 r1 2"), channel);
    }

    @Test
    public void roleLoginWithoutMoneyOrVipLevelOnlyToasts() throws Exception {
        GameSide g = new GameSide();
        g.init();
        g.login(1);
        CommonSdkExtendData noMoney = role("1");
        // An empty money string and a null VIP level below both count as missing.
        noMoney.setUserMoney("");
        CommonSdkExtendData noVip = role("1");
        noVip.setVipLevel(null);
        for (CommonSdkExtendData role : Arrays.asList(noMoney, noVip)) {
            // Resetting first makes sure the toast read belongs to this call.
            ShadowToast.reset();
            g.sdk.setGameRoleInfo(g.activity, role, g.sdk.RoleLogin);
            assertEquals("缺少必要参数，请参考运营统计接口文档", ShadowToast.getTextOfLatestToast());
        }
        // The condition never holds, so this simply waits the full 1.5 s to give any late report
        // time to arrive before the checks that none did.
        SdkHarness.pump(1500, () -> false);
        assertTrue(reportCodes().isEmpty());
        assertTrue(SdkHarness.server.getRoleReports().isEmpty());
    }

    @Test
    public void exitViewIsTheChannelsDialogOnceInitialized() throws Exception {
        GameSide g = new GameSide();
        // Before init there is no exit view.
        assertFalse(g.sdk.hasExitView(g.activity));
        g.init();
        assertTrue(g.sdk.hasExitView(g.activity));
        assertTrue(g.sdk.showExitView(g.activity));
        // The dialog is shown asynchronously, so the test waits until one exists.
        assertTrue(SdkHarness.pump(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("是否退出游戏？", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        // The negative button must dismiss the dialog; the test waits until it is hidden.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(SdkHarness.pump(2000, () -> !exit.isShowing()));
    }

    @Test
    public void lifecycleReachesTheSdkAndOnDestroyReleases() throws Exception {
        GameSide g = new GameSide();
        g.init();
        // Clears the calls made during init, so only pause and resume are left to compare.
        TurboAgent.calls.clear();
        g.sdk.onPause(g.activity);
        g.sdk.onResume(g.activity);
        // Only pause and resume are checked against TurboAgent, in call order; the lifecycle calls
        // after this only have to return without throwing.
        assertEquals(Arrays.asList("onPagePause()", "onPageResume()"), TurboAgent.calls);
        g.sdk.onStart(g.activity);
        g.sdk.onRestart(g.activity);
        g.sdk.onStop(g.activity);
        g.sdk.onNewIntent(new Intent());
        g.sdk.onActivityResult(1, 0, null);
        g.sdk.onConfigurationChanged(new Configuration());
        g.sdk.onRequestPermissionsResult(1, new String[0], new int[0]);
        // The client is taken before onDestroy so its connection can still be checked after
        // release.
        PluginServiceClient client = PluginServiceClient.getInstance();
        // A plain SDK game's release ends the process with System.exit(1); a platform app's does not.
        GameConfig.getInstance().enabled = true;
        g.sdk.onDestroy(g.activity);
        // Release unbinds the plugin service connection, marks the client disconnected, releases
        // the wake lock, finishes the activity and clears the exit view.
        assertTrue(shadowOf(g.activity.getApplication()).getUnboundServiceConnections().contains(client.connection));
        assertFalse(client.connected);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(g.activity.isFinishing());
        assertFalse(g.sdk.hasExitView(g.activity));
    }

    @Test
    public void queriesAnswerFromSdkChannelAndLogin() throws Exception {
        GameSide g = new GameSide();
        g.init();
        JSONObject user = g.login(1);
        CommonSdkManger sdk = CommonSdkManger.getInstance();
        // The channel id comes from the value stored under "key_channelid".
        SpUtils.setStringValue(g.activity, "key_channelid", "ch7");
        assertEquals("ch7", sdk.getChanleId(g.activity));
        assertEquals(SdkVersion.version, sdk.getCommonSDKVersion());
        assertEquals(SdkVersion.versionName, sdk.getCurrentCommonSdkVersionName());
        assertEquals("9.1.3", sdk.getCurrentVersionName());
        assertEquals(user.getString("user_id"), sdk.getCurrentUserId(g.activity));
        // These are the fixed values of the test app's configuration.
        assertEquals(1, sdk.getPlatformChanleId(g.activity));
        assertEquals("hhyx", sdk.getPlatformChannelName());
        assertEquals(0, sdk.getUserAge());
    }
}
