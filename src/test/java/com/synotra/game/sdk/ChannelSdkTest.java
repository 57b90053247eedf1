/*
 * Drives the channel SDK through the inherited api and checks what reaches the game's callbacks
 * and which dialogs appear: the agreement before init, the bulletin before login, the order and
 * failed pay of a charge, logout, the exit dialog, the role report, the age check and the floating
 * button. Most tests begin with init or login from the base case. Results on the server side are
 * read back from SdkHarness.server, with its orders and reports passed through mine before use.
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
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.shyl.xyxz.qhhy.SdkHarness;
import com.synotra.game.sdk.bulletin.BulletinDialog;
import com.synotra.game.sdk.util.UserCookies;
import com.synotra.game.sdk.widget.DcGameDailog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Map;

/**
 * The channel SDK (SdkManager, its NZW sub-platform) driven through platformApi.
 */
public class ChannelSdkTest extends ChannelSdkCase {

    /** The agreement on a first start, its two pages, and init after agree. */
    @Test
    public void initAsksForTheAgreementAndReportsInitAfterAgree() {
        // On a first start the agreement dialog is the latest dialog. Idling the main looper for a
        // full second while it is open must give no callback, so init waits for the agreement and
        // not for time.
        startApi();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof DcGameDailog && agreement.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(calls.isEmpty());

        // The two links are the ClickableSpans in the agreement text. The test relies on the spans
        // coming back in the order the two pages are asserted.
        TextView text = agreement.findViewById(id("tv_agreement"));
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertPage(links[0], text, "用户协议", "https://res.gamesdk.example/privacy/user_agree.html");
        assertPage(links[1], text, "隐私政策", "https://res.gamesdk.example/privacy/privacy.html");

        // Agree must both close the dialog and let init report success with code 0.
        agreement.findViewById(id("agree")).performClick();
        assertFalse(agreement.isShowing());
        await("initOnFinish 初始化成功 0");
    }

    /**
     * Clicks one link, checks that the page it opens shows the given title and loads the given
     * URL, then closes it with cancel. It reads the latest dialog, so it must run right after the
     * click.
     */
    private static void assertPage(ClickableSpan link, View widget, String title, String url) {
        link.onClick(widget);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) page.findViewById(id("tv_logo"))).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(id("mywebview"))).getLastLoadedUrl());
        page.findViewById(id("cancel")).performClick();
        assertFalse(page.isShowing());
    }

    /** The bulletin first, then NZW login, the server check and the token. */
    @Test
    public void loginShowsTheBulletinThenGivesTheToken() {
        // The bulletin is set on the test server before init and login, so login has one to show.
        SdkHarness.server.setBulletin("<p>bulletin</p>");
        init();
        api.login(activity, null);
        Dialog bulletin = ShadowDialog.getLatestDialog();
        assertTrue(bulletin instanceof BulletinDialog && bulletin.isShowing());
        String url = shadowOf((WebView) bulletin.findViewById(id("mywebview"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(SdkHarness.server.getBaseUrl() + "/page/bulletin"));
        // Pumping half a second with a condition that is never true just lets pending work run. No
        // login callback may arrive while the bulletin is still open.
        SdkHarness.pump(500, () -> false);
        assertNull(find("onLogin"));

        bulletin.findViewById(id("cancel")).performClick();
        String success = await("onLoginSuccess ");
        String token = UserCookies.getInstance(activity).getToken();
        assertNotNull(token);
        // The success line carries the token twice, once bare and once inside a JSON object,
        // followed by two nulls. The token is read back from UserCookies, so the check does not
        // depend on which token the server issued.
        assertEquals("onLoginSuccess " + token + "  {\"token\":\"" + token + "\"} null null", success);
    }

    /** Pay: an order, then the NZW pay, whose unpaid answer is a failed charge. */
    @Test
    public void chargeOrdersThenReportsTheUnpaidAnswer() {
        login();
        api.submitExtendData(activity, role("7", "r1"));
        // The charge is 600 and the order records money "6", so the amount is passed in hundredths
        // and stored on the server in whole units.
        charge(600);
        // The NZW pay answers unpaid, which reaches the game as a failed charge with code -1, yet
        // the order already exists on the server.
        await("chargeOnFinish 支付失败 -1");
        Map<String, String> order = mine(SdkHarness.server.getOrders()).get(0);
        assertEquals("6", order.get("money"));
        assertEquals("r1", order.get("roleId"));
        assertEquals("nzw_sdk", order.get("payWay"));
        // Only the suffix of extInfo is fixed; what comes before it is not checked.
        assertTrue(order.get("extInfo"), order.get("extInfo").endsWith("||A1001"));
    }

    /** Logout. */
    @Test
    public void logoutTellsTheGameAndForgetsTheUser() {
        login();
        api.loginOut(activity);
        // The logout callback comes with code 0, and UserCookies must no longer count a user as
        // logged in.
        assertEquals("logoutOnFinish 切号 0", find("logoutOnFinish"));
        assertFalse(UserCookies.getInstance(activity).isLogin());
    }

    /** Exit: the NZW exit dialog; its cancel keeps the game. */
    @Test
    public void exitShowsTheNzwDialogWhoseCancelKeepsTheGame() {
        init();
        // The test needs showExitView to return true and the latest AlertDialog to carry this
        // question. Its negative button must close the dialog without finishing the activity.
        assertTrue(api.showExitView(activity));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("是否退出游戏？", shadowOf(exit).getMessage().toString());
        press(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Role report: the channel server records it. */
    @Test
    public void roleReportReachesTheServer() {
        login();
        api.submitExtendData(activity, role("7", "r1"));
        // The report is sent asynchronously, so the test pumps for up to ten seconds until mine
        // yields exactly one report.
        assertTrue(SdkHarness.pump(10000, () -> mine(SdkHarness.server.getRoleReports()).size() == 1));
        Map<String, String> report = mine(SdkHarness.server.getRoleReports()).get(0);
        // The uid expected is the one UserCookies holds after login. The other fields are pinned
        // to the values given by role("7", "r1").
        assertEquals(UserCookies.getInstance(activity).getUid(), report.get("uid"));
        assertEquals("7", report.get("serverId"));
        assertEquals("r1", report.get("roleId"));
        assertEquals("2", report.get("uploadType"));
        assertEquals("50.0", report.get("balance"));
    }

    /** checkAge. */
    @Test
    public void checkAgeAnswersTheAge() throws Exception {
        init();
        SdkManager.defaultSDK().checkAge(activity, listener("age"));
        // The listener's line is asserted exactly, both numbers included.
        assertEquals("age 10 4", find("age"));
    }

    /** Floating button: shown after login with its items, an item's page, hidden. */
    @Test
    public void floatingButtonShowsItsItemsAndHides() {
        // Lock statuses and the overlay permission are set before login, because the floating view
        // is checked right after it. With statuses 2 and 1 the test expects two menu items.
        SdkHarness.server.setLockStatuses(2, 1);
        ShadowSettings.setCanDrawOverlays(true);
        login();
        View floating = floatingView();
        assertNotNull(floating);
        ViewGroup items = floating.findViewById(id("floating_items"));
        // The item list starts hidden, and a click on the button makes it visible.
        assertEquals(View.GONE, items.getVisibility());
        floating.findViewById(id("floating_button")).performClick();
        assertEquals(View.VISIBLE, items.getVisibility());
        assertEquals(2, items.getChildCount());
        assertEquals("用户中心", ((TextView) items.getChildAt(0)).getText().toString());

        // The second item opens a page dialog whose WebView loads the server's service page.
        items.getChildAt(1).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("客服", ((TextView) page.findViewById(id("tv_logo"))).getText().toString());
        String url = shadowOf((WebView) page.findViewById(id("mywebview"))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(SdkHarness.server.getBaseUrl() + "/page/service"));

        // After hiding, floatingView gives null, so the view is removed and not just made
        // invisible.
        SdkManager.defaultSDK().hideFloatingButton();
        assertNull(floatingView());
    }
}
