/*
 * Robolectric tests of the SDK's other features, each using a plain Activity as the game and
 * reaching the features through CommonSdkManger. start inits the SDK with a dynamic-proxy callback
 * that records each callback as "method lastArg" in calls, and await pumps SdkHarness until a
 * given entry appears. idle runs the main looper's queued work so dialog fragments are attached
 * before a test looks them up. The tests steer the server's answers through flags on the test
 * service ApiPluginService. They cover the GM page, the environment switch, the request data
 * dialog, real-name, the welcome screen, the H5 game, order notices, activation and the heartbeat.
 */
package cn.dalvotor.commonsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.module.demo.ui.CommonDataShowDialog;
import cn.dalvotor.commonsdk.module.demo.ui.MySwitchEnvironmentDialog;
import cn.dalvotor.commonsdk.module.gm.impl.GmPageActivity;
import cn.dalvotor.commonsdk.module.splash.WelcomeAcitivity;

import com.evvanor.game.platform.GameH5Activity;
import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.shyl.xyxz.qhhy.GameActivity;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import app.order.OrderManager;
import qxyx.adapter.RequestDataAdapter;
import qxyx.api.SdkCallbackImpl;
import qxyx.heartbeat.HeartbeatManager;
import qxyx.parser.UrlParser;

/**
 * The rest of the common SDK, reached through CommonSdkManger as a game reaches them.
 */
public class CommonSdkExtrasTest extends SdkTestCase {
    /**
     * CopyOnWriteArrayList lets the pump condition iterate the list while entries are added from
     * any thread.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    Activity game;

    @Before
    public void openGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static CommonSdkManger sdk() {
        return CommonSdkManger.getInstance();
    }

    /** Inits the SDK for the game (and logs in), recording the callbacks as "method lastArg". */
    void start(boolean login) {
        // Object's own methods are answered here so the SDK can compare, hash or print the
        // callback; every other call is recorded, so init's callback with last argument 0 becomes
        // "initOnFinish 0".
        CommonSdkCallBack callBack = (CommonSdkCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CommonSdkCallBack.class}, (proxy, m, args) -> {
                    if (m.getDeclaringClass() == Object.class) {
                        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "game";
                    }
                    calls.add(m.getName() + " " + args[args.length - 1]);
                    return null;
                });
        sdk().initCommonSdk(game, new CommonSdkInitInfo(), callBack);
        await("initOnFinish 0");
        if (login) {
            // With login, start returns only after the login callback with code 0.
            sdk().showLoginView(game, null);
            await("loginOnFinish 0");
        }
    }

    void await(String call) {
        // Waits up to 20 s; on failure the message lists every callback recorded so far.
        assertTrue(call + " not in " + calls, SdkHarness.pump(20000, () -> calls.contains(call)));
    }

    static void idle() {
        // Runs the main looper's queued tasks, such as fragment transactions, without advancing
        // further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gmPageShowsTheUrlAndAnEmptyUrlOnlyToasts() {
        // The GM page is opened by intent; building the started activity checks its WebView loaded
        // the given URL.
        sdk().openGmPage(game, "http://localhost/gm");
        Intent intent = shadowOf(game).getNextStartedActivity();
        GmPageActivity page = Robolectric.buildActivity(GmPageActivity.class, intent).setup().get();
        assertEquals("http://localhost/gm", shadowOf(page.webView).getLastLoadedUrl());

        // An empty URL only toasts and starts no activity.
        sdk().openGmPage(game, "");
        assertEquals("url为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    MySwitchEnvironmentDialog openSwitchEnvironment() {
        sdk().go2SwitchEnvironment(game);
        idle();
        // The dialog is found by its fragment tag once idle has run the transaction.
        return (MySwitchEnvironmentDialog) game.getFragmentManager().findFragmentByTag("switchEnvironment");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void switchEnvironmentShowsTheSavedSettingsAndSavesWhatIsTyped() {
        start(false);
        MySwitchEnvironmentDialog dialog = openSwitchEnvironment();
        // With the 360dp-wide screen from @Config, the dialog must be at least 280dp wide and each
        // button wide enough to show its whole text inside its padding.
        float dp = game.getResources().getDisplayMetrics().density;
        assertTrue(dialog.getView().getWidth() >= 280 * dp);
        for (Button button : new Button[]{dialog.confirmButton, dialog.cancelButton}) {
            assertTrue(button.getWidth() - button.getPaddingLeft() - button.getPaddingRight()
                    >= button.getPaint().measureText(button.getText().toString()));
        }
        // Before any change the dialog shows game id 1001 and the official environment.
        assertEquals("1001", dialog.gameIdInput.getText().toString());
        assertTrue(dialog.officialRadio.isChecked());

        dialog.gameIdInput.setText("2002");
        dialog.channelInput.setText("77");
        dialog.testRadio.setChecked(true);
        // Confirming saves the typed values, which the test service sees as its game config, then
        // toasts that a restart applies them and closes the dialog.
        dialog.confirmButton.performClick();
        assertTrue(SdkHarness.pump(5000, () -> "2002".equals(ApiPluginService.gameConfig.gameId)));
        assertTrue(ApiPluginService.gameConfig.testEnvironment);
        assertEquals("已更改参数，重新打开程序生效", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isAdded());

        // Reopening reads back what was saved: 2002, channel 77 and the test environment.
        dialog = openSwitchEnvironment();
        assertEquals("2002", dialog.gameIdInput.getText().toString());
        assertEquals("77", dialog.channelInput.getText().toString());
        assertTrue(dialog.testRadio.isChecked());
    }

    @Test
    public void requestDataDialogListsTheLastRequestAndItsPopupCopies() {
        // Logging in makes requests, so the dialog has a last request to list.
        start(true);
        // UrlParser's singleton holds the URL, params and result of the last request.
        UrlParser request = UrlParser.getInstance();
        sdk().showRequestDataView(game, null);
        idle();
        CommonDataShowDialog dialog = (CommonDataShowDialog) game.getFragmentManager().findFragmentByTag("");
        View row = dialog.listView.getChildAt(0);
        assertNotNull(row);
        RequestDataAdapter.ViewHolder shown = (RequestDataAdapter.ViewHolder) row.getTag();
        // The URL column shows a short form such as "com.evvanor.sdk/12" rather than the full URL.
        assertTrue(shown.urlView.getText().toString().matches("com\\.evvanor\\.(common|sdk)/\\d+"));
        assertFalse(shown.paramsView.getText().toString().isEmpty());
        assertFalse(shown.resultView.getText().toString().isEmpty());
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);

        // The copy button opens a popup whose buttons copy the URL and the result separately.
        dialog.copyButton.performClick();
        assertTrue(dialog.popupWindow.isShowing());
        dialog.popupContent.copyUrlButton.performClick();
        assertEquals(request.url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.popupContent.copyResultButton.performClick();
        assertEquals(request.result, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Clicking the row copies URL, params and result joined by newlines at the end of the
        // clip.
        dialog.listView.performItemClick(row, 0, 0);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .endsWith(request.url + "\n" + request.params + "\n" + request.result));
        dialog.closeButton.performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void realNameAnswersTheLoggedInUsersRecord() throws Exception {
        // The server reports age 20 for the user, which must come back with is_adult 1.
        ApiPluginService.realNameAge = 20;
        start(true);
        JSONObject[] answer = new JSONObject[1];
        sdk().showRealNameActivity(game, result -> answer[0] = result);
        assertTrue(SdkHarness.pump(5000, () -> answer[0] != null));
        assertEquals(ApiPluginService.userId, answer[0].getString("user_id"));
        assertEquals(20, answer[0].getInt("age"));
        assertEquals(1, answer[0].getInt("is_adult"));
    }

    @Test
    public void welcomeStartsTheAppShowsTheLogoFadesAndOpensTheGame() {
        // The app's launcher activity is the welcome screen.
        Intent launch = game.getPackageManager().getLaunchIntentForPackage(game.getPackageName());
        assertEquals(WelcomeAcitivity.class.getName(), launch.getComponent().getClassName());
        // Only created, so the logo and its animation can be checked before the screen finishes.
        WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class, launch).create().get();
        assertEquals(View.VISIBLE, welcome.logoView.getVisibility());
        assertNotNull(welcome.logoView.getDrawable());
        assertNotNull(welcome.logoView.getAnimation());
        assertFalse(welcome.isFinishing());

        // After the fade the screen finishes and starts GameActivity.
        assertTrue(SdkHarness.pump(5000, welcome::isFinishing));
        assertEquals(GameActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weiduanInTheInitDataOpensTheH5Game() {
        // weiduan data with a URL in the init answer makes init open the H5 game page.
        ApiPluginService.weiduan = "{\"url\":\"http://localhost/h5game\"}";
        start(false);
        Intent[] h5 = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the loop keeps reading until
        // the H5 page's intent appears among any others init started.
        assertTrue(SdkHarness.pump(5000, () -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            if (next != null && GameH5Activity.class.getName().equals(next.getComponent().getClassName())) {
                h5[0] = next;
            }
            return h5[0] != null;
        }));
        GameH5Activity page = Robolectric.buildActivity(GameH5Activity.class, h5[0]).setup().get();
        assertEquals("http://localhost/h5game", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void orderNoticeIsKeptAndRetriedUntilTheServerTakesIt() throws Exception {
        start(false);
        // The channel's private implCallback is reached by reflection so the test can send an
        // order notice as the channel does after a payment.
        CommonInterface channel = ((CommonSdkMangerImpl) CommonSdkManger.sdkManager).impl.platformInterface;
        Field field = channel.getClass().getDeclaredField("implCallback");
        field.setAccessible(true);
        JSONObject order = new JSONObject().put("order_id", "T1").put("amount", "600");
        ((ImplCallback) field.get(channel)).noticeOrder(order);

        // While a notice is outstanding, the order is kept in the "commonsdk" preferences under
        // the channel's ID and is non-empty.
        SharedPreferences pending = game.getSharedPreferences("commonsdk", 0);
        String key = channel.getChannelID();
        assertTrue(SdkHarness.pump(3000, () -> !pending.getString(key, "").isEmpty()));
        // the first notice is refused: the server does not know the order yet
        SdkHarness.pump(1000, () -> false);
        // Once the server knows T1, a retry is accepted, the order is marked noticed and the kept
        // entry is cleared.
        ApiPluginService.orders.put("T1", new JSONObject(order.toString()));
        assertTrue(SdkHarness.pump(10000, () -> ApiPluginService.orders.get("T1").optBoolean("noticed")));
        assertTrue(SdkHarness.pump(2000, () -> pending.getString(key, "x").isEmpty()));
        assertNotEquals("充值失败，请再次点击充值档位。如依旧未到账，请联系GM", ShadowToast.getTextOfLatestToast());
        // The notice thread is named after SdkCallbackImpl; it must exit once the notice is done.
        assertTrue("the notice thread ends", SdkHarness.pump(2000, () -> !SdkHarness.running(SdkCallbackImpl.class.getName())));
    }

    /**
     * Order notices whose requests fail: for huawei the failed first notice answers -1 at once; for
     * other channels failed retries end, as refused ones do, in the toast and the cleared order.
     */
    @Test
    public void failedOrderNoticeRequestsEndTheNotice() throws Exception {
        start(false);
        JSONObject order = new JSONObject().put("order_id", "T2").put("amount", "600");
        ApiPluginService.down = true;
        // handleOrder blocks on its request, so it runs on another thread while this one pumps the
        // looper.
        FutureTask<Integer> huawei = new FutureTask<>(() -> OrderManager.handleOrder(game, "huawei", order));
        new Thread(huawei).start();
        assertTrue(SdkHarness.pump(3000, huawei::isDone));
        // For huawei a failed first request answers -1 without retrying.
        assertEquals(-1, (int) huawei.get());

        ApiPluginService.down = false;
        CommonInterface channel = ((CommonSdkMangerImpl) CommonSdkManger.sdkManager).impl.platformInterface;
        Field field = channel.getClass().getDeclaredField("implCallback");
        field.setAccessible(true);
        List<Integer> told = new CopyOnWriteArrayList<>();
        ((ImplCallback) field.get(channel)).noticeOrder(order, told::add);
        SharedPreferences pending = game.getSharedPreferences("commonsdk", 0);
        String key = channel.getChannelID();
        assertTrue(SdkHarness.pump(3000, () -> !pending.getString(key, "").isEmpty()));
        // the first notice is refused, the retries' requests fail
        SdkHarness.pump(1000, () -> false);
        // Requests start failing only after the first refusal, so every retry fails.
        ApiPluginService.down = true;
        assertTrue(SdkHarness.pump(20000, () -> !told.isEmpty()));
        // Exactly one result reaches the listener, -1, and the kept order is cleared.
        assertEquals(List.of(-1), told);
        assertEquals("", pending.getString(key, "x"));
        assertTrue(SdkHarness.pump(1000, () -> "充值失败，请再次点击充值档位。如依旧未到账，请联系GM".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the notice thread ends", SdkHarness.pump(2000, () -> !SdkHarness.running(SdkCallbackImpl.class.getName())));
    }

    @Test
    public void activationIsReportedOnceAndMarkedOnTheDevice() throws Exception {
        // External storage must be mounted for the activation marker file to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        start(true);
        // Runs the looper for 1 s so that a second activation report would have time to appear.
        SdkHarness.pump(1000, () -> false);
        // Activation is reported exactly once as "8006 active".
        assertEquals(1, ApiPluginService.reports.stream().filter("8006 active"::equals).count());
        // The marker on external storage records the package name so the device counts as
        // activated.
        File marker = new File(Environment.getExternalStorageDirectory(), "Android/data/dalvotor/ACTIVE.DAT");
        assertTrue(SdkHarness.pump(3000, () -> marker.exists() && read(marker).contains(game.getPackageName())));
    }

    /**
     * Any read failure gives "", so the pump condition stays false while the file is missing.
     */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void roleLoginStartsTheHeartbeatTheServerTurnedOn() {
        // The server config turns the heartbeat on.
        ApiPluginService.openHeartbeat = true;
        start(true);
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("7");
        role.setRoleName("hero");
        role.setRoleLevel("1");
        role.setServceId("s9");
        role.setServceName("s9");
        role.setUserMoney("0");
        role.setVipLevel("0");
        sdk().sendExtendData(game, role);
        // The role login is reported as 8020 with the role's server and the user id, and the
        // heartbeat timer is started.
        assertTrue(SdkHarness.pump(5000, () -> ApiPluginService.reports.stream().anyMatch(r -> r.startsWith("8020 ")
                && r.contains("server_id=s9") && r.contains("user_id=" + ApiPluginService.userId))));
        assertNotNull(HeartbeatManager.timer);

        // a heartbeat whose request fails is sent again after the interval
        HeartbeatManager.timer.cancel();
        // Clearing the timer lets the next check see whether the failed send scheduled a new one.
        HeartbeatManager.timer = null;
        ApiPluginService.down = true;
        HeartbeatManager.getHandler().sendEmptyMessage(1000);
        assertTrue(SdkHarness.pump(3000, () -> HeartbeatManager.timer != null));
    }
}
