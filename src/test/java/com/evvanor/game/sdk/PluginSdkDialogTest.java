package com.evvanor.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvanor.plugin.app.AccountActivity;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import qxyx.dialog.BaseDialog;
import qxyx.dialog.TipsDialog;

/**
 * The plugin SDK API's dialogs as a game calls them through SdkCenterManger: the exit dialog,
 * the charge-limit and real-name dialogs and the account page they open, the charge check.
 */
public class PluginSdkDialogTest extends SdkTestCase {

    Application app;
    Activity game;
    SdkCenterManger sdk;
    final List<String> heard = new ArrayList<>();

    @Before
    public void startPlugin() {
        app = SdkHarness.app();
        sdk = SdkCenterManger.getInstance();
        sdk.initPluginInApplication(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The exit dialog reports 0 on confirm and 2 on close, and goes away. */
    @Test
    public void exitDialogReportsConfirmAndClose() {
        sdk.showExitView(game, (msg, code) -> heard.add(msg + " " + code));
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏提示", dialog.titleView.getText().toString());
        assertEquals("立即退出", dialog.confirmView.getText().toString());
        dialog.confirmView.performClick();
        assertFalse(dialog.isShowing());

        sdk.showExitView(game, (msg, code) -> heard.add(msg + " " + code));
        dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        dialog.closeView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("退出游戏 0", "继续游戏 2"), heard);
    }

    /** The limit dialog shows its texts; its action closes it and opens the account page. */
    @Test
    public void chargeLimitActionOpensAccountPage() {
        sdk.showChargeCheck(game, 1, 0, null, null);
        BaseDialog dialog = shown();
        assertEquals("请设置每日充值限额", text(dialog.titleView));
        assertEquals("前往设置限额", text(dialog.actionView));
        assertEquals(View.GONE, dialog.closeView.getVisibility());
        dialog.actionView.performClick();
        assertFalse(dialog.isShowing());
        Intent page = accountPage();
        assertFalse(page.hasExtra("open_view"));
    }

    /**
     * Over the limit the dialog has a close button; a later check replaces the open dialog,
     * and type 0 only closes it.
     */
    @Test
    public void overLimitDialogClosesAndIsReplaced() {
        sdk.showChargeCheck(game, 2, 1, null, null);
        BaseDialog over = shown();
        assertEquals("超过充值限额", text(over.titleView));
        assertEquals("调整限额设置", text(over.actionView));
        assertEquals(View.VISIBLE, over.closeView.getVisibility());
        over.closeView.performClick();
        assertFalse(over.isShowing());

        sdk.showChargeCheck(game, 1, 1, null, null);
        BaseDialog first = shown();
        sdk.showChargeCheck(game, 0, 0, null, null);
        assertFalse(first.isShowing());
        assertEquals(null, sdk.currentDialog);
    }

    /**
     * The two-button limit dialog hands its buttons to the game's listeners: "前往设置"
     * to limitIncrease, "继续充值" to continuePayment.
     */
    @Test
    public void twoButtonLimitDialogCallsGameListeners() {
        sdk.showChargeCheck(game, 2, 0, v -> heard.add("limit"), v -> heard.add("continue"));
        BaseDialog dialog = shown();
        assertEquals(View.GONE, dialog.actionView.getVisibility());
        assertEquals(View.VISIBLE, dialog.actionLayout.getVisibility());
        TextView settings = text(dialog.leftView).equals("前往设置") ? dialog.leftView : dialog.rightView;
        TextView pay = settings == dialog.leftView ? dialog.rightView : dialog.leftView;
        assertEquals("继续充值", text(pay));
        settings.performClick();
        pay.performClick();
        assertEquals(List.of("limit", "continue"), heard);
    }

    /** The game's showAccountView opens the plugin's account page, which shows its page. */
    @Test
    public void accountViewOpensAccountPage() {
        sdk.showAccountView(game);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("account page opened", page);
        assertEquals(new ComponentName("com.evvanor.plugin.app", AccountActivity.class.getName()), page.getComponent());
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class, page.setClass(app, AccountActivity.class)).setup().get();
        assertTrue(text(screen.pageView).contains("page_index: 0"));
    }

    /** The real-name dialog opens the account page at its real-name view, or hands on to the game's buttons. */
    @Test
    public void realNameDialogs() {
        sdk.showChargeCheckRealName(game, 1, null, null);
        BaseDialog fill = shown();
        assertEquals("请完善您的个人信息", text(fill.titleView));
        assertEquals("填写我的实名信息", text(fill.actionView));
        fill.actionView.performClick();
        assertFalse(fill.isShowing());
        assertEquals(1, accountPage().getIntExtra("open_view", 0));

        sdk.showChargeCheckRealName(game, 2, v -> heard.add("back"), v -> heard.add("fill"));
        BaseDialog choose = shown();
        assertEquals("返回游戏", text(choose.leftView));
        assertEquals("填写信息", text(choose.rightView));
        choose.leftView.performClick();
        choose.rightView.performClick();
        assertEquals(List.of("back", "fill"), heard);
    }

    /** The charge check broadcasts amount and user, then opens the plugin login (7003). */
    @Test
    public void chargeCheckBroadcastsAndOpensLogin() throws Exception {
        sdk.sdkChargeCheck(game, 600, "10001");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        JSONObject data = new JSONObject(sent.get(sent.size() - 1).getStringExtra("data"));
        assertEquals(600, data.getInt("amount"));
        assertEquals("10001", data.getString("userId"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("com.evvanor.plugin.app.sdk.LoginActivity", login.getComponent().getClassName());
        assertEquals(7003, login.getBundleExtra("bundle").getInt("key_request_code"));
    }

    BaseDialog shown() {
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(dialog, sdk.currentDialog);
        return dialog;
    }

    /** The account page intent started last, at its limit page (3). */
    Intent accountPage() {
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull("account page opened", page);
        assertEquals("com.evvanor.plugin.app/.AccountActivity", page.getComponent().flattenToShortString());
        assertEquals(3, page.getIntExtra("page_index", 0));
        return page;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
