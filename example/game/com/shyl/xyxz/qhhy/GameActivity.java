/*
 * Runs a demo game flow against the common SDK as a chain of callbacks. onCreate forwards creation
 * to QxSDK and calls init. A successful init starts login. A successful login reports the role and
 * then starts one charge. A finished charge asks for the exit view. Each callback, and the role
 * report, goes through show, which records the line in the static list and on screen. The
 * remaining lifecycle methods forward onResume, onPause and onDestroy to the SDK.
 */
package com.shyl.xyxz.qhhy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;

import com.evvanor.game.common.QxSDK;
import com.evvanor.game.common.QxSdkCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game: only the game's part. It starts the SDK, logs in, reports its role, charges
 * once and asks to exit, and shows every callback it gets, one line each.
 */
public class GameActivity extends Activity {
    /**
     * Static so that code outside the activity can read the lines. CopyOnWriteArrayList lets a
     * reader iterate while callbacks append. Nothing in this class clears it, so lines from
     * earlier runs stay until a caller clears the list.
     */
    public static final List<String> shown = new CopyOnWriteArrayList<>();
    private TextView board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        board = new TextView(this);
        setContentView(board);
        // The SDK is told about the activity's creation before init, in the same way the lifecycle
        // overrides below forward each later stage.
        QxSDK.getInstance().onCreate(this);
        // The callback object drives the whole flow, and an empty CommonSdkInitInfo is passed.
        QxSDK.getInstance().init(this, new CommonSdkInitInfo(), new QxSdkCallBack() {
            @Override
            public void initOnFinish(String message, int code) {
                show("init", message, code);
                // Only code 0 moves on to login; any other code is shown and the flow stops there.
                if (code == 0) {
                    QxSDK.getInstance().login(GameActivity.this);
                }
            }

            @Override
            public void loginOnFinish(String message, int code) {
                show("login", message, code);
                // The role is reported before the charge, and both happen only after a successful
                // login.
                if (code == 0) {
                    roleLogin();
                    charge();
                }
            }

            @Override
            public void ReloginOnFinish(String message, int code) {
                show("relogin", message, code);
            }

            @Override
            public void logoutOnFinish(String message, int code) {
                show("logout", message, code);
            }

            @Override
            public void chargeOnFinish(String message, int code) {
                show("charge", message, code);
                // This is reached whatever the charge's code is; when hasExitView is false,
                // nothing follows and exitViewOnFinish is not triggered from here.
                if (QxSDK.getInstance().hasExitView(GameActivity.this)) {
                    QxSDK.getInstance().showExitView(GameActivity.this);
                }
            }

            @Override
            public void exitViewOnFinish(String message, int code) {
                show("exit", message, code);
            }
        });
    }

    private void roleLogin() {
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setRoleId("10001");
        role.setRoleName("demo");
        role.setRoleLevel("1");
        // The creation time is in whole seconds: 1234567890123 ms / 1000 = 1234567890.
        role.setRoleCTime(String.valueOf(System.currentTimeMillis() / 1000));
        role.setServceId("1");
        role.setServceName("s1");
        role.setUserMoney("0");
        role.setVipLevel("0");
        // RoleLogin is read from the SDK instance and tags this report as a role login.
        QxSDK.getInstance().setGameRoleInfo(this, role, QxSDK.getInstance().RoleLogin);
        // The role report produces no callback, so the line is recorded directly with code 0.
        show("role", role.toString(), 0);
    }

    private void charge() {
        CommonSdkChargeInfo info = new CommonSdkChargeInfo();
        // 600 in fen, which is 6 yuan for the 60-gem product.
        info.setAmount(600);
        info.setProductId("gem60");
        info.setProductName("60 gems");
        info.setDes("60 gems");
        info.setCallBackInfo("demo-order");
        info.setRoleId("10001");
        info.setRoleName("demo");
        info.setServerId("1");
        info.setServerName("s1");
        // The result comes back through chargeOnFinish in the init callback.
        QxSDK.getInstance().charge(this, info);
    }

    /**
     * Example: show("init", "ok", 0) gives "init: ok (0)". board must already exist, so this only
     * works after onCreate has set the content view.
     */
    private void show(String what, String message, int code) {
        String line = what + ": " + message + " (" + code + ")";
        shown.add(line);
        board.append(line + "\n");
    }

    @Override
    protected void onResume() {
        super.onResume();
        QxSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QxSDK.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QxSDK.getInstance().onDestroy(this);
    }
}
