/*
 * These tests check the common SDK's login through GameSide, a game that records each callback as
 * a text line, and compare what the game got with the static fields of ApiPluginService. Each test
 * builds a fresh GameSide and waits for the init callback before it logs in, logs in again,
 * switches the channel account or logs out. It then waits for the n-th matching line. Failures are
 * forced in two ways: Robolectric's ConnectivityManager shadow reports no network, or
 * ApiPluginService.down is set so the verify request fails.
 */
package cn.dalvotor.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.util.SpUtils;

import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.nzwyx.game.sdk.GameSdkManager;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;

import org.json.JSONObject;
import org.junit.Test;

/** Login with the server verify, channel failure, app-game guid cache and auto login, switch account, logout. */
public class CommonSdkLoginTest extends SdkTestCase {

    @Test
    public void loginReportsTheUserTheServerVerified() throws Exception {
        GameSide g = new GameSide();
        g.init();
        // login(1) asserts that the first login line starts with "login 0 " and parses the rest as
        // the user JSON.
        JSONObject user = g.login(1);
        assertEquals(ApiPluginService.userId, user.getString("user_id"));
        assertEquals(ApiPluginService.guid, user.getString("guid"));
        // The same user id must also be the one the login report sent back to the service carried.
        assertEquals(user.getString("user_id"), ApiPluginService.reportedLogin.userId);
    }

    @Test
    public void channelLoginFailureReportsNoUser() throws Exception {
        GameSide g = new GameSide();
        g.init();
        // With no active network info the device counts as offline, so the channel login fails.
        shadowOf((ConnectivityManager) g.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        g.sdk.login(g.activity);
        String line = g.await("login", 1);
        assertNotNull("no login callback", line);
        // The regex strips "login <code> " for negative codes as well, so "login -1 {...}" leaves
        // "{...}". The code itself is not checked here.
        JSONObject user = new JSONObject(line.replaceFirst("^login -?\\d+ ", ""));
        assertEquals("", user.getString("user_id"));
        assertEquals("", user.getString("guid"));
        assertTrue(ApiPluginService.users.isEmpty());
    }

    @Test
    public void failedVerifyRequestFailsTheLogin() throws Exception {
        GameSide g = new GameSide();
        g.init();
        // With down set, the verify request fails and the game gets the login line with code -1.
        ApiPluginService.down = true;
        g.sdk.login(g.activity);
        String line = g.await("login", 1);
        assertNotNull("no login callback", line);
        // Passing the line as the message shows the actual callback in a failed assertion.
        assertTrue(line, line.startsWith("login -1 "));
    }

    @Test
    public void appGameLogsInWithCachedGuidAndCachesTheNewOne() throws Exception {
        Context app = SdkHarness.app();
        // Robolectric's mutable package info lets the test put the client type into the app's
        // meta-data before init reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("DALVOTOR_CLIENTTYPE", "appGame");
        // Seeds the guid cache so this login has an earlier guid to send.
        SpUtils.setStringValue(app, "qxyx_guid", "earlier-guid");
        GameSide g = new GameSide();
        // Calls init directly, not GameSide.init, and never calls login; the first login line
        // still comes, so init alone logs in for this client type.
        g.sdk.init(g.activity, new CommonSdkInitInfo(), g);
        String guid = g.awaitLogin(1).getString("guid");
        assertEquals(ApiPluginService.guid, guid);
        // The cache now holds the guid the server issued in place of "earlier-guid".
        assertEquals(ApiPluginService.guid, SpUtils.getStringValue(app, "qxyx_guid"));
    }

    /** The same channel account keeps its user; another account is a new user. */
    @Test
    public void reLoginKeepsTheChannelAccountsUser() throws Exception {
        GameSide g = new GameSide();
        g.init();
        String userId = g.login(1).getString("user_id");
        g.sdk.reLogin(g.activity);
        // The relogin result comes through loginOnFinish, so it is the second "login" line, not a
        // "relogin" one.
        JSONObject again = g.awaitLogin(2);
        assertEquals(userId, again.getString("user_id"));
        assertEquals("0", again.getString("is_register"));
        // Switches the channel account for the next login. The finally block sets it back to
        // "guest", so a failed assertion does not leave this account for later tests.
        GameSdkManager.setAccount("another-player");
        try {
            g.sdk.reLogin(g.activity);
            JSONObject other = g.awaitLogin(3);
            assertNotEquals(userId, other.getString("user_id"));
            assertEquals(ApiPluginService.userId, other.getString("user_id"));
            assertEquals("1", other.getString("is_register"));
        } finally {
            GameSdkManager.setAccount("guest");
        }
    }

    /** A logout made in the NZW SDK's own screens reaches the game. */
    @Test
    public void logoutInTheChannelSdkReachesTheGame() throws Exception {
        GameSide g = new GameSide();
        g.init();
        g.login(1);
        // The logout starts on the channel SDK's side; the game makes no call.
        GameSdkManager.logoutFromSdk();
        assertEquals("logout 0 切号", g.await("logout", 1));
    }

    @Test
    public void loginOutReportsTheLogout() throws Exception {
        GameSide g = new GameSide();
        g.init();
        g.login(1);
        g.sdk.loginOut(g.activity);
        assertEquals("logout 0 切号", g.await("logout", 1));
    }
}
