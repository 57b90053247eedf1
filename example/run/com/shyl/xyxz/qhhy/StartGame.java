package com.shyl.xyxz.qhhy;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the example game under Robolectric with the stand-ins, and prints every
 * callback the game receives, then the exit dialog the channel shows.
 * Run with: mvn -q test -Dtest=StartGame -Dsurefire.failIfNoSpecifiedTests=false
 * (add -Dverbose=true to see the SDK's log as well).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void run() throws Exception {
        if (Boolean.getBoolean("verbose")) {
            ShadowLog.stream = System.out;
        }
        SdkHarness.start();
        GameActivity.shown.clear();
        Robolectric.buildActivity(GameActivity.class).setup();
        final int[] printed = {0};
        SdkHarness.pump(60000, () -> {
            while (printed[0] < GameActivity.shown.size()) {
                System.out.println("[game] " + GameActivity.shown.get(printed[0]++));
            }
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            if (exit != null && exit.isShowing()) {
                TextView message = exit.findViewById(android.R.id.message);
                System.out.println("[game] exit dialog showing: " + (message == null ? "" : message.getText()));
                return true;
            }
            return false;
        });
    }
}
