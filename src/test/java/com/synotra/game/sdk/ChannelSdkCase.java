package com.synotra.game.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;

import com.dalvotor.commonsdk_platformsdk.present.platformApi;
import com.shyl.xyxz.qhhy.SdkHarness;
import com.shyl.xyxz.qhhy.SdkTestCase;
import com.synotra.game.common.util.UtilResources;
import com.synotra.game.sdk.util.UserCookies;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * The channel SDK as the program joins it: a platformApi started the way CommonSdkImpl starts it
 * (initNoPermission, then init), with the game's and the common SDK's callbacks recorded as
 * "method arg arg..." in {@link #calls}.
 */
abstract class ChannelSdkCase extends SdkTestCase {
    final List<String> calls = new CopyOnWriteArrayList<>();
    final CommonSdkCallBack game = recorder(CommonSdkCallBack.class);
    final ImplCallback impl = recorder(ImplCallback.class);
    Activity activity;
    platformApi api;

    @Before
    public void openGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreServer() {
        SdkHarness.server.setBulletin(null);
        SdkHarness.server.setLockStatuses(2, 2);
    }

    <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : type.getSimpleName();
            }
            calls.add(m.getName() + (args == null ? "" : " " + Arrays.stream(args).map(String::valueOf).collect(Collectors.joining(" "))));
            return null;
        }));
    }

    SDKCallBackListener listener(String name) {
        return (code, msg) -> calls.add(name + " " + code + " " + msg);
    }

    /** Pumps until a call starting with the prefix is recorded, and returns it. */
    String await(String prefix) {
        assertTrue("no " + prefix + " in " + calls, SdkHarness.pump(10000, () -> find(prefix) != null));
        return find(prefix);
    }

    String find(String prefix) {
        return calls.stream().filter(c -> c.startsWith(prefix)).findFirst().orElse(null);
    }

    void startApi() {
        api = new platformApi();
        CommonSdkInitInfo info = new CommonSdkInitInfo();
        api.initNoPermission(activity, info, game);
        api.init(activity, info, game, impl);
    }

    /** Init through platformApi, agreeing to the agreement (the harness presses agree). */
    void init() {
        startApi();
        await("initOnFinish 初始化成功 0");
    }

    void login() {
        init();
        api.login(activity, null);
        await("onLoginSuccess ");
    }

    /** What the channel server recorded for the logged-in user (the server lives for the whole class). */
    List<Map<String, String>> mine(List<Map<String, String>> records) {
        String token = UserCookies.getInstance(activity).getToken();
        return records.stream().filter(r -> token != null && token.equals(r.get("token"))).collect(Collectors.toList());
    }

    /** Presses a button of an AlertDialog; its click arrives through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CommonSdkExtendData role(String serverId, String roleId) {
        CommonSdkExtendData role = new CommonSdkExtendData();
        role.setServceId(serverId);
        role.setServceName("s" + serverId);
        role.setRoleId(roleId);
        role.setRoleName("hero");
        role.setRoleLevel("3");
        role.setRoleCTime("1700000000");
        role.setUserMoney("50");
        role.setVipLevel("1");
        return role;
    }

    static int id(String name) {
        return UtilResources.getId(name);
    }

    void charge(int fen) {
        CommonSdkChargeInfo charge = new CommonSdkChargeInfo();
        charge.setAmount(fen);
        charge.setProductId("p6");
        charge.setProductName("gems");
        charge.setOrderId("A1001");
        api.charge(activity, charge);
    }

    /** The SDK's floating window while it is added to the window manager, else null. */
    View floatingView() {
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        int button = id("floating_button");
        return shadow.getViews().stream().filter(v -> v.findViewById(button) != null).findFirst().orElse(null);
    }
}
