package com.shyl.xyxz.qhhy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evvanor.plugin.app.sdk.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import qxyx.dialog.TipsDialog;

/**
 * The start: runs the example games under Robolectric with the stand-ins, and prints every
 * callback the game receives.
 * Run with: mvn -q test -Dtest=StartGame#run -Dsurefire.failIfNoSpecifiedTests=false
 * (the plugin SDK API's game: -Dtest=StartGame#plugin; add -Dverbose=true to see the SDK's log).
 */
public class StartGame extends SdkTestCase {

    @Before
    public void showLog() {
        if (Boolean.getBoolean("verbose")) {
            ShadowLog.stream = System.out;
        }
    }

    /** The common SDK's game, from the launcher activity on; ends at the channel's exit dialog. */
    @Test
    public void run() throws Exception {
        GameActivity.shown.clear();
        Intent launch = SdkHarness.app().getPackageManager().getLaunchIntentForPackage(SdkHarness.app().getPackageName());
        Activity welcome = open(launch);
        SdkHarness.pump(10000, welcome::isFinishing);
        open(shadowOf(SdkHarness.app()).getNextStartedActivity());
        final int[] printed = {0};
        SdkHarness.pump(60000, () -> {
            print("[game] ", GameActivity.shown, printed);
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            if (exit != null && exit.isShowing()) {
                TextView message = exit.findViewById(android.R.id.message);
                System.out.println("[game] exit dialog showing: " + (message == null ? "" : message.getText()));
                return true;
            }
            return false;
        });
    }

    /**
     * The plugin SDK API's game: logs in on the plugin's login screen as a user would and
     * confirms the exit dialog.
     */
    @Test
    public void plugin() throws Exception {
        PluginGameActivity.shown.clear();
        Robolectric.buildActivity(PluginGameActivity.class).setup();
        final int[] printed = {0};
        SdkHarness.pump(60000, () -> {
            Intent next = shadowOf(SdkHarness.app()).getNextStartedActivity();
            if (next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                LoginActivity login = (LoginActivity) open(next);
                login.accountInput.setText("player");
                login.loginButton.performClick();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof TipsDialog && dialog.isShowing()) {
                ((TipsDialog) dialog).confirmView.performClick();
            }
            print("[plugin] ", PluginGameActivity.shown, printed);
            return PluginGameActivity.shown.stream().anyMatch(line -> line.startsWith("exit"));
        });
    }

    /** Starts the activity that the intent names, as Android would. */
    static Activity open(Intent intent) {
        try {
            intent.setClassName(SdkHarness.app(), intent.getComponent().getClassName());
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the lines shown since the last call. */
    static void print(String prefix, List<String> shown, int[] printed) {
        while (printed[0] < shown.size()) {
            System.out.println(prefix + shown.get(printed[0]++));
        }
    }
}
