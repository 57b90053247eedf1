/*
 * Stand-in for the plugin app's login screen, com.evvanor.plugin.app.sdk.LoginActivity (a
 * separate app, not part of this project). It asks for an account name and answers the login
 * through the Messenger that PluginLauncher put under "key_messager" in the intent's "bundle":
 * a Message whose obj is a Bundle with an ApiResult under "result" (seq = key_seq, requestCode =
 * key_request_code; resultCode 1001 and the user JSON on login, 1002 and a message when the
 * screen is closed without logging in).
 */
package com.evvanor.plugin.app.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvanor.framework.plugin.msg.model.ApiResult;
import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class LoginActivity extends Activity {

    public EditText accountInput;
    public Button loginButton;
    public boolean answered = false;

    public Messenger messenger;
    public long seq;
    public int requestCode;
    /** 1 for a relogin (request 7004) */
    public int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            messenger = bundle.getParcelable("key_messager");
            seq = bundle.getLong("key_seq");
            requestCode = bundle.getInt("key_request_code");
            type = bundle.getInt("type");
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        accountInput = new EditText(this);
        accountInput.setHint("账号");
        loginButton = new Button(this);
        loginButton.setText(type == 1 ? "切换账号登录" : "登录");
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(accountInput.getText().toString().trim());
            }
        });
        layout.addView(accountInput);
        layout.addView(loginButton);
        setContentView(layout);
    }

    /**
     * Makes the user of that account: a stable user id from the name, a fresh token, and
     * is_register 1 the first time this screen sees the account.
     */
    public void login(String account) {
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences users = getSharedPreferences("plugin_login_users", MODE_PRIVATE);
        boolean register = !users.contains(account);
        String userId = String.valueOf(account.hashCode() & 0x7fffffff);
        users.edit().putString(account, userId).apply();
        JSONObject user = new JSONObject();
        try {
            user.put("user_id", userId);
            user.put("user_name", account);
            user.put("guid", userId);
            user.put("token", UUID.randomUUID().toString().replace("-", ""));
            user.put("is_register", register ? 1 : 0);
            user.put("relogin", type == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiPluginService.onPluginLogin(userId, account);
        reply(1001, user.toString());
        finish();
    }

    @Override
    protected void onDestroy() {
        if (!answered) {
            reply(1002, "取消登录");
        }
        super.onDestroy();
    }

    public void reply(int resultCode, String resultMsg) {
        answered = true;
        if (messenger == null) {
            return;
        }
        ApiResult result = new ApiResult();
        result.seq = seq;
        result.requestCode = requestCode;
        result.resultCode = resultCode;
        result.resultMsg = resultMsg;
        Bundle data = new Bundle();
        data.putSerializable("result", result);
        Message msg = Message.obtain();
        msg.obj = data;
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
