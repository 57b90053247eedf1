/*
 * Runs a demo game flow on the plugin SDK API. The plugin is set up from the Application, and init
 * is called with a game id and a from id. Each step's ApiCallback is a Shown that records the
 * result line. Init success opens the login view, and login success runs playAndExit. That method
 * reports the role, opens the charge view and immediately opens the exit view without waiting for
 * a charge result. Exit's onFinish is the last line recorded.
 */
package com.shyl.xyxz.qhhy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.evvanor.framework.plugin.msg.sdk.model.GowaninitInfo;
import com.evvanor.framework.plugin.msg.sdk.model.PayInfo;
import com.evvanor.framework.plugin.msg.sdk.model.RoleData;
import com.evvanor.game.base.callback.ApiCallback;
import com.evvanor.game.sdk.SdkCenterManger;
import com.evvanor.game.sdk.api.ExitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game on the plugin SDK API: only the game's part. It starts the plugin, logs in,
 * reports its role, charges once and asks to exit, and shows every callback it gets, one line each.
 */
public class PluginGameActivity extends Activity {
    /**
     * This list is static and thread-safe for iteration, like the common SDK game's list, and
     * nothing here clears it.
     */
    public static final List<String> shown = new CopyOnWriteArrayList<>();
    private TextView board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        board = new TextView(this);
        setContentView(board);
        // The plugin is set up from the Application before init is called.
        SdkCenterManger.getInstance().initPluginInApplication(getApplication());
        GowaninitInfo info = new GowaninitInfo();
        info.gameId = "1001";
        info.fromId = "1";
        SdkCenterManger.getInstance().init(this, info, new Shown("init") {
            @Override
            public void onSuccess(Object result) {
                // The base class records the init line first, so the log order matches the call
                // order.
                super.onSuccess(result);
                SdkCenterManger.getInstance().showloginView(PluginGameActivity.this, new Shown("login") {
                    @Override
                    public void onSuccess(Object user) {
                        super.onSuccess(user);
                        // Only a login success continues; a failure just records "login failed: …"
                        // through Shown.
                        playAndExit();
                    }
                });
            }
        });
    }

    private void playAndExit() {
        RoleData role = new RoleData();
        role.roleId = "10001";
        role.roleName = "demo";
        role.roleLevel = "1";
        role.serverId = "1";
        role.serverName = "s1";
        SdkCenterManger.getInstance().submitExtendDataRoleLogin(this, role);
        PayInfo pay = new PayInfo();
        pay.amount = 600;
        pay.productName = "60 gems";
        pay.orderId = "demo-order";
        SdkCenterManger.getInstance().showChargeView(this, pay);
        // The exit view is requested right after the charge view, without waiting for any charge
        // result.
        SdkCenterManger.getInstance().showExitView(this, new ExitCallBack() {
            @Override
            public void onFinish(String msg, int code) {
                show("exit: " + msg + " (" + code + ")");
            }
        });
    }

    /** Shows what a plugin callback heard under its name. */
    private class Shown implements ApiCallback {
        /**
         * This is the prefix for every line the callback records, for example "init".
         */
        private final String what;

        Shown(String what) {
            this.what = what;
        }

        @Override
        public void onSuccess(Object result) {
            show(what + ": " + result);
        }

        @Override
        public void onFailure(String message, int code) {
            // Example: what "login", message "bad", code 3 gives "login failed: bad (3)".
            show(what + " failed: " + message + " (" + code + ")");
        }
    }

    /**
     * board must already exist, so this is called only after onCreate has set the content view.
     */
    private void show(String line) {
        shown.add(line);
        board.append(line + "\n");
    }
}
