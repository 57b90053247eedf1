/*
 * Robolectric tests of SDK start-up: the Application subclasses' hooks, init with and without
 * permissions and with a game type, failed init, the maintenance window, text and image notices,
 * and the ban. Most tests build a GameSide, init it, and read its recorded callbacks such as "init
 * 0 初始化成功". Flags on the test service ApiPluginService set beforehand steer what the server
 * answers.
 */
package cn.dalvotor.commonsdk;

import static cn.dalvotor.commonsdk.GameSide.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import app.dialog.NoticeAdDialog;
import app.dialog.PromoDialog;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.module.gm.impl.GmPageActivity;

import com.dalvotor.commonsdk_platformsdk.AppApplication;
import com.evvanor.game.common.QxGameType;
import com.evvanor.game.common.QxSdkApplication;
import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.nzwyx.game.sdk.GameSdkManager;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import plugin.PluginServiceClient;
import util.ResourceHelper;

/** Application hooks, init in its forms, the maintenance notice, init notices and the ban. */
public class CommonSdkInitTest extends SdkTestCase {

    @Test
    public void applicationHooksStorePluginContextAndRunInitGamesApi() throws Exception {
        // attachBaseContext is protected, so it is called by reflection, as the framework would
        // call it before onCreate.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // The statics are reset before each Application class so each one must set both context
        // and application itself.
        for (Application app : new Application[]{new AppApplication(), new QxSdkApplication(),
                new DalvotorSdkApplication(), new com.evvanor.channel.AppApplication()}) {
            CommonSdkImpl.mApplicationCtx = null;
            CommonSdkImpl.mApplication = null;
            attach.invoke(app, base);
            app.onCreate();
            // The class name in the message shows which Application failed.
            assertSame(app.getClass().getName(), base, CommonSdkImpl.mApplicationCtx);
            assertSame(app.getClass().getName(), app, CommonSdkImpl.mApplication);
        }
    }

    @Test
    public void initConfiguresServiceThenInitsChannelAndReportsSuccess() throws Exception {
        GameSide g = new GameSide();
        g.init();
        // Init hands the service the game activity and the game id 1001 with type "sdk", then
        // inits the channel "nzw".
        assertSame(g.activity, ApiPluginService.gameActivity);
        assertEquals("1001", ApiPluginService.gameConfig.gameId);
        assertEquals("sdk", ApiPluginService.gameConfig.gameType);
        assertEquals("nzw", GameSdkManager.getChannel());
    }

    @Test
    public void initNoPermissionBindsServiceAndInitWithGameTypeSendsIt() throws Exception {
        GameSide g = new GameSide();
        // initNoPermission binds the plugin service but sends no callback: the test waits for the
        // connection, then 1.5 s more, and expects nothing.
        g.sdk.initNoPermission(g.activity, new CommonSdkInitInfo(), g);
        assertTrue(SdkHarness.pump(10000, () -> PluginServiceClient.getInstance().connected));
        SdkHarness.pump(1500, () -> false);
        assertTrue(g.got.isEmpty());
        // The SyGame type reaches the server config as "sy".
        g.sdk.init(g.activity, new CommonSdkInitInfo(), QxGameType.SyGame, g);
        assertEquals("init 0 初始化成功", g.await("init", 1));
        assertEquals("sy", ApiPluginService.gameConfig.gameType);
    }

    /**
     * Failed config and init requests fail init; a login asked for before init neither retries a
     * failed init nor inits the channel twice, and logs in once init is done.
     */
    @Test
    public void failedInitRequestsFailInitAndLoginWaitsForInit() throws Exception {
        // With requests failing, both the config and the init request fail.
        ApiPluginService.down = true;
        GameSide g = new GameSide();
        g.sdk.init(g.activity, new CommonSdkInitInfo(), g);
        assertEquals("init -1 初始化失败", g.await("init", 1));
        // A login after a failed init only repeats the init failure callback.
        g.sdk.login(g.activity);
        assertEquals("init -1 初始化失败", g.await("init", 2));
        SdkHarness.pump(600, () -> false);
        // No message 3 is queued on initHandler, so the login did not schedule a retry.
        assertFalse("login retries", ((CommonSdkMangerImpl) CommonSdkManger.sdkManager).impl.initHandler.hasMessages(3));

        // Once requests work, a login asked for right after init waits and completes after init.
        ApiPluginService.down = false;
        g.sdk.init(g.activity, new CommonSdkInitInfo(), g);
        g.sdk.login(g.activity);
        assertTrue(g.awaitLogin(1).has("user_id"));
        SdkHarness.pump(1500, () -> false);
        // The third init callback is the success.
        assertEquals("init 0 初始化成功", g.find("init", 3));
        // the channel inits once, so its agreement is asked once
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** The maintenance callback calls Looper.loop() on the main thread: PAUSED mode never returns from it. */
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    public void maintenanceWindowShowsNoticeAndFailsInit() throws Exception {
        // Times use the server's format; the window from an hour ago to an hour ahead contains
        // now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        ApiPluginService.maintenanceContent = "停服维护";
        ApiPluginService.maintenanceStart = format.format(new Date(System.currentTimeMillis() - 3600000));
        ApiPluginService.maintenanceEnd = format.format(new Date(System.currentTimeMillis() + 3600000));
        GameSide g = new GameSide();
        g.sdk.init(g.activity, new CommonSdkInitInfo(), g);
        // Init fails with the maintenance message and the notice dialog shows the content.
        assertEquals("init -1 服务器维护", g.await("init", 1));
        PromoDialog notice = shown(PromoDialog.class);
        assertTrue(notice.isShowing());
        assertEquals("停服维护", PromoDialog.views.messageView.getText().toString());
    }

    @Test
    public void textNoticeShowsAndItsDetailOpensTheBrowser() throws Exception {
        // A text notice with a title, left alignment and a detail URL.
        ApiPluginService.noticeTitle = "开服活动";
        ApiPluginService.noticeContent = "今日开服";
        ApiPluginService.noticeAlign = "left";
        ApiPluginService.noticeUrl = "http://127.0.0.1/notice";
        GameSide g = new GameSide();
        g.init();
        PromoDialog notice = shown(PromoDialog.class);
        assertTrue(notice.isShowing());
        assertEquals("开服活动", PromoDialog.views.titleView.getText().toString());
        assertEquals("今日开服", PromoDialog.views.messageView.getText().toString());
        // "left" alignment becomes left horizontal gravity on the message.
        assertEquals(Gravity.LEFT, PromoDialog.views.messageView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("查看详情", PromoDialog.views.confirmButton.getText().toString());
        // The detail button closes the notice and opens the URL with ACTION_VIEW.
        PromoDialog.views.confirmButton.performClick();
        assertFalse(notice.isShowing());
        Intent browser = shadowOf(g.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1/notice", browser.getDataString());
    }

    @Test
    public void imageNoticeShowsAndItsImageOpensTheGmPage() throws Exception {
        // The notice image is served by the harness server.
        ApiPluginService.noticeImage = SdkHarness.server.getBaseUrl() + "/page/notice.png";
        ApiPluginService.noticeUrl = "http://127.0.0.1/gm";
        // URL type "2" makes the image open the GM page with the URL as gm_url instead of the
        // browser.
        ApiPluginService.noticeUrlType = "2";
        GameSide g = new GameSide();
        g.init();
        NoticeAdDialog notice = shown(NoticeAdDialog.class);
        assertTrue(notice.isShowing());
        // The image view's id is looked up by name.
        notice.findViewById(notice.getResourceId(g.activity, "id", "dalvotor_commonsdk_notice_ad_img")).performClick();
        assertFalse(notice.isShowing());
        Intent gm = shadowOf(g.activity).getNextStartedActivity();
        assertEquals(GmPageActivity.class.getName(), gm.getComponent().getClassName());
        assertEquals("http://127.0.0.1/gm", gm.getStringExtra("gm_url"));
    }

    @Test
    public void banShowsBanDialogStopsInitAndBlocksLogin() throws Exception {
        // A banned answer shows a dialog with the notice content and stops init.
        ApiPluginService.ban = true;
        ApiPluginService.noticeContent = "账号已封禁";
        GameSide g = new GameSide();
        g.sdk.init(g.activity, new CommonSdkInitInfo(), g);
        assertTrue(SdkHarness.pump(10000, () -> shown(AlertDialog.class) != null));
        AlertDialog ban = shown(AlertDialog.class);
        TextView message = ban.findViewById(ResourceHelper.getResourceId("tv_msg", "id"));
        // The ban message is shown with two leading tabs.
        assertEquals("\t\t账号已封禁", message.getText().toString());
        // "rl_confrim" is the confirm view's id as the layout names it.
        ban.findViewById(ResourceHelper.getResourceId("rl_confrim", "id")).performClick();
        assertFalse(ban.isShowing());
        // Login while banned shows a new ban dialog and gives the game no callback and no user id.
        g.sdk.login(g.activity);
        assertTrue(SdkHarness.pump(10000, () -> shown(AlertDialog.class) != ban));
        assertTrue(shown(AlertDialog.class).isShowing());
        SdkHarness.pump(2000, () -> false);
        assertTrue(g.got.isEmpty());
        assertEquals("", ApiPluginService.userId);
    }
}
