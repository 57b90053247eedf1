/*
 * These tests drive the plugin SDK through SdkCenterManger against ApiPluginService, which runs
 * inside Robolectric. Before each test the plugin is attached to the Application, the
 * PluginServiceClient is given up to 5 s to bind, and a game activity is built. The login tests
 * catch the LoginActivity intent the SDK starts and check its bundle, then build that activity
 * from the intent and click login. Results come back through Got, and service-side effects are
 * read from ApiPluginService's static fields. Replies are asynchronous, so checks poll with
 * SdkHarness.pump. The last test builds an asset zip to exercise the loader's copy rule.
 */
package com.evvanor.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.evvanor.framework.plugin.PluginApi;
import com.evvanor.framework.plugin.consts.Constants;
import com.evvanor.framework.plugin.msg.sdk.model.GowaninitInfo;
import com.evvanor.framework.plugin.msg.sdk.model.PayInfo;
import com.evvanor.framework.plugin.msg.sdk.model.RoleData;
import com.evvanor.game.base.callback.ApiCallback;
import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.evvanor.plugin.app.sdk.LoginActivity;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.concurrent.FutureTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import plugin.PluginServiceClient;
import plugin.host.core.internal.loader.support.tools.AssetPluginHelper;

/**
 * The plugin SDK API as a game calls it through SdkCenterManger: init, login, relogin, logout
 * and the requests that reach the plugin service.
 */
public class PluginSdkTest extends SdkTestCase {

    Application app;
    Activity game;
    SdkCenterManger sdk;

    /** Records what a callback heard. */
    static class Got implements ApiCallback {
        /**
         * Holds the latest success result; each new call overwrites it.
         */
        Object ok;
        String failMsg;
        /**
         * Holds the code of the latest failure.
         */
        int code;
        /**
         * Counts successes and failures together, so waiting on calls > 0 ends on either outcome.
         */
        int calls;

        @Override
        public void onSuccess(Object result) {
            ok = result;
            calls++;
        }

        @Override
        public void onFailure(String msg, int code) {
            failMsg = msg;
            this.code = code;
            calls++;
        }
    }

    @Before
    public void startPlugin() {
        app = SdkHarness.app();
        sdk = SdkCenterManger.getInstance();
        sdk.initPluginInApplication(app);
        // The tests that follow rely on a connected client.
        assertTrue("plugin service bound", SdkHarness.pump(5000, () -> PluginServiceClient.getInstance().connected));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Init called right after initPluginInApplication, before the service has connected,
     * reaches the service with 7001 and the callback hears back; no plugin APK in assets is no stop.
     */
    @Test
    public void initRightAfterAttachReachesServiceAndCallsBack() {
        // Clearing the static instance and using a new manager instead of getInstance gives a
        // client that is not yet connected, so init is sent before the connection exists.
        PluginServiceClient.instance = null;
        sdk = new SdkCenterManger();
        sdk.initPluginInApplication(app);
        Got got = new Got();
        sdk.init(game, initInfo("5150"), got);
        // When init returns the client is still not connected; the request must be held and
        // delivered once it connects.
        assertFalse(PluginServiceClient.getInstance().connected);
        assertTrue(SdkHarness.pump(5000, () -> got.calls > 0));
        assertEquals("初始化成功", got.ok);
        assertEquals("5150", ApiPluginService.sdkInitInfo.getGameId());
        // The assets hold no plugin APK, so nothing is copied.
        assertFalse(app.getFileStreamPath("plugin_app.apk").exists());
    }

    /** Login opens the plugin LoginActivity with PluginLauncher's bundle; the callback gets the user. */
    @Test
    public void loginOpensPluginLoginAndCallsBackWithUser() throws Exception {
        Got got = new Got();
        sdk.showloginView(game, got);
        Intent intent = nextLogin(7003);
        // A plain login has no "type" key; a switch carries type 1.
        assertFalse(intent.getBundleExtra("bundle").containsKey("type"));
        JSONObject user = login(intent, "player1", got);
        assertEquals("player1", user.getString("user_name"));
        // The service recorded the same user id the game got.
        assertEquals(user.getString("user_id"), ApiPluginService.pluginUserId);
    }

    /** Without the permissions, login asks for them and opens when the answer comes. */
    @Test
    public void loginWithoutPermissionsAsksFirst() throws Exception {
        // Denying this permission makes login ask before it opens.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Got got = new Got();
        sdk.showloginView(game, got);
        // The first activity started is the permission request, not the login.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull("no login before the answer", shadowOf(app).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(7003, asked.requestCode);
        // One permission denied and one granted still opens the login, so the answer alone
        // triggers it.
        sdk.onRequestPermissionsResult(7003, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("player2", login(nextLogin(7003), "player2", got).getString("user_name"));
    }

    /**
     * Relogin hides the float view (7006) and opens the login as a switch (type 1);
     * the 7014 relogin callback hears every new user as well.
     */
    @Test
    public void reloginSwitchesUserAndTellsReloginCallback() throws Exception {
        loggedIn("first");
        // The float view is shown first so the test can see relogin hide it.
        sdk.controlFlowView(game, true);
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.floatShown));
        Got relogin = new Got();
        sdk.setReLoginCallBack(relogin);
        // Two switches in a row; each must open the login with request code 7004 and type 1.
        for (String account : new String[]{"second", "third"}) {
            Got got = new Got();
            sdk.showReloginView(game, got);
            Intent intent = nextLogin(7004);
            assertEquals(1, intent.getBundleExtra("bundle").getInt("type"));
            assertTrue(login(intent, account, got).getBoolean("relogin"));
            assertFalse(ApiPluginService.floatShown);
            // The relogin callback's result string must name the new account.
            assertTrue(SdkHarness.pump(5000, () -> relogin.ok != null && ((String) relogin.ok).contains(account)));
        }
        // The relogin callback was set after the first login, so it hears only the two switches.
        assertEquals(2, relogin.calls);
    }

    /** Logout hides the float view and logs the user out at the service (70041). */
    @Test
    public void logoutClearsPluginUser() throws Exception {
        loggedIn("player3");
        sdk.controlFlowView(game, true);
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.floatShown));
        sdk.loginOut(game);
        // Logout clears the service's plugin user id to an empty string.
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.pluginUserId.isEmpty()));
        assertFalse(ApiPluginService.floatShown);
    }

    /** Charge, role reports, float view, user and bind info and release each reach the service. */
    @Test
    public void requestsReachServiceWithTheirCodes() throws Exception {
        String userId = loggedIn("payer").getString("user_id");
        PayInfo pay = new PayInfo();
        pay.amount = 600;
        pay.orderId = "cp-1";
        pay.productName = "60元宝";
        sdk.showChargeView(game, pay);
        // orders is a map, and the order sent here is its only value.
        assertTrue(SdkHarness.pump(5000, () -> !ApiPluginService.orders.isEmpty()));
        JSONObject order = ApiPluginService.orders.values().iterator().next();
        assertEquals("cp-1", order.getString("cp_order_id"));
        assertEquals(userId, order.getString("user_id"));

        RoleData role = new RoleData();
        role.roleId = "r1";
        role.serverId = "s1";
        sdk.sendExtendDataRoleCreate(game, role);
        sdk.submitExtendDataRoleLogin(game, role);
        // Role create and role login arrive in call order, as 7012 then 7013.
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.reports.size() == 2));
        assertTrue(ApiPluginService.reports.get(0).startsWith("7012 RoleData{roleId=r1"));
        assertTrue(ApiPluginService.reports.get(1).startsWith("7013 RoleData{roleId=r1"));

        sdk.controlFlowView(game, true);
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.floatShown));
        sdk.controlFlowView(game, false);
        assertTrue(SdkHarness.pump(5000, () -> !ApiPluginService.floatShown));

        Got age = new Got();
        Got bind = new Got();
        sdk.getUserAge(game, age);
        sdk.isRealName(game, bind);
        // Both replies arrive asynchronously, so the test waits for each.
        assertTrue(SdkHarness.pump(5000, () -> age.calls > 0 && bind.calls > 0));
        assertEquals(userId, new JSONObject((String) age.ok).getString("user_id"));
        assertTrue(new JSONObject((String) bind.ok).has("bind_phone"));

        // A relogin listener and a visible float view give release something to clear.
        sdk.setReLoginCallBack(new Got());
        sdk.controlFlowView(game, true);
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.floatShown && !ApiPluginService.reloginListeners.isEmpty()));
        // Release must empty the relogin listeners and hide the float view.
        sdk.DoRelease(game);
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.reloginListeners.isEmpty()));
        assertFalse(ApiPluginService.floatShown);
    }

    /** A request the service refuses before login reaches the game's callback as a failure. */
    @Test
    public void userInfoBeforeLoginFails() {
        Got got = new Got();
        sdk.getUserAge(game, got);
        assertTrue(SdkHarness.pump(5000, () -> got.calls > 0));
        // Before login the service fails with RESULT_FAIL and the message that asks the user to
        // log in.
        assertEquals(ApiPluginService.RESULT_FAIL, got.code);
        assertEquals("请先登录", got.failMsg);
    }

    /**
     * The client's failures: a caller waiting for a request the service fails gets null; after the
     * service died, a request is not sent.
     */
    @Test
    public void failedRequestAnswersTheWaiterAndADeadServiceGetsNone() throws Exception {
        PluginServiceClient client = PluginServiceClient.getInstance();
        ApiPluginService.down = true;
        // requestSync blocks its caller, so it runs on another thread while the test thread pumps;
        // the failed request must wake it and give null.
        FutureTask<Object> sync = new FutureTask<>(() -> client.requestSync(false, 8013, null));
        new Thread(sync).start();
        assertTrue("the waiter is answered", SdkHarness.pump(5000, sync::isDone));
        assertNull(sync.get());

        // Calls the connection's disconnect hook directly, as if the service had died.
        client.connection.onServiceDisconnected(new ComponentName(ApiPluginService.PACKAGE, ApiPluginService.CLASS));
        Got got = new Got();
        client.sendRequest(false, 8013, null, got);
        // Waits the full 500 ms: the callback must get neither success nor failure.
        SdkHarness.pump(500, () -> false);
        assertEquals(0, got.calls);
    }

    /**
     * The plugin loader's rule: a plugin APK in assets is copied (read-only) when its version is
     * new or the copy is missing, and not again for the same version.
     */
    @Test
    public void assetPluginCopiedOncePerVersion() throws Exception {
        Context v1 = withAssets("1");
        String config = Constants.PLUGIN_APK_VERSION_CONFIG_PATH;
        // pluginApkInit copies the version 1 APK from the assets into the app's files directory.
        PluginApi.getInstance().pluginApkInit(v1);
        File apk = app.getFileStreamPath(Constants.PLUGIN_APK + ".apk");
        assertEquals("apk-1", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The copy is read-only: the owner write bit is cleared.
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OWNER_WRITE));
        // With the same version and the copy present, no new copy is needed. A key missing from
        // the config also answers false.
        assertFalse(AssetPluginHelper.checkVersionConfig(v1, "version", config));
        assertFalse(AssetPluginHelper.checkVersionConfig(v1, "missing", config));
        // A newer version in the assets calls for a copy.
        assertTrue(AssetPluginHelper.checkVersionConfig(withAssets("2"), "version", config));
        assertTrue(apk.delete());
        // The same version calls for a copy again once the copied file is gone.
        assertTrue(AssetPluginHelper.checkVersionConfig(v1, "version", config));
    }

    /** The app's context, its assets a plugin APK of that version under qxyxsdk/. */
    Context withAssets(String version) throws Exception {
        File zip = File.createTempFile("assets-" + version, ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Entries sit under "assets/", so an AssetManager given the zip as an asset path finds
            // them at the config path and under qxyxsdk/.
            out.putNextEntry(new ZipEntry("assets/" + Constants.PLUGIN_APK_VERSION_CONFIG_PATH));
            // A properties-style line whose key, "version", is the one checkVersionConfig is asked
            // for.
            out.write(("version=" + version + "\n").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("assets/qxyxsdk/" + Constants.PLUGIN_APK + ".apk"));
            out.write(("apk-" + version).getBytes(StandardCharsets.UTF_8));
        }
        // AssetManager's constructor and addAssetPath are not public API, so both are reached by
        // reflection.
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getAbsolutePath());
        // Only getAssets is overridden; everything else is the app's, so the copy lands where
        // app.getFileStreamPath looks.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    static GowaninitInfo initInfo(String gameId) {
        GowaninitInfo info = new GowaninitInfo();
        info.gameId = gameId;
        info.fromId = "2";
        return info;
    }

    /** The plugin LoginActivity intent that the SDK started last, checked against PluginLauncher's bundle. */
    Intent nextLogin(int requestCode) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("LoginActivity started", intent);
        assertEquals("com.evvanor.plugin.app", intent.getComponent().getPackageName());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(requestCode, bundle.getInt("key_request_code"));
        // The bundle must carry a parcelable under "key_messager" as well as the request code.
        assertNotNull(bundle.getParcelable("key_messager"));
        return intent;
    }

    /** Logs in on the plugin LoginActivity as a user would, and returns the user the callback got. */
    JSONObject login(Intent intent, String account, Got got) throws Exception {
        // The component names the plugin's package; setClass points it at this app's LoginActivity
        // so Robolectric can build it.
        intent.setClass(app, LoginActivity.class);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        screen.accountInput.setText(account);
        screen.loginButton.performClick();
        // Waits for the game's callback after the click.
        assertTrue(SdkHarness.pump(5000, () -> got.calls > 0));
        assertNotNull("login callback got the user", got.ok);
        return new JSONObject((String) got.ok);
    }

    JSONObject loggedIn(String account) throws Exception {
        Got got = new Got();
        sdk.showloginView(game, got);
        return login(nextLogin(7003), account, got);
    }
}
