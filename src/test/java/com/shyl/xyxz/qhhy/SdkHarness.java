/*
 * Gives the SDK the Android surroundings it needs under Robolectric, in three steps a test must
 * keep in order: start() before any SDK call, pump() while the SDK works, and reset() afterwards.
 * start() attaches a fresh ApiPluginService binder to its component name, starts the single
 * ChannelServerStub on first use and grants two permissions. pump() steps the main looper in 20 ms
 * slices between 20 ms real sleeps, so replies posted from background threads get run, and it
 * presses agree on the agreement dialog at every step. reset() walks a fixed class list by
 * reflection and nulls instance-like statics, then clears timers, flags and callbacks by hand.
 */
package com.shyl.xyxz.qhhy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evvanor.plugin.app.base.module.framework.service.ApiPluginService;
import com.synotra.game.common.util.UtilResources;
import com.synotra.game.sdk.widget.DcGameDailog;
import com.synotra.stub.ChannelServerStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.config.GameConfig;
import app.order.OrderManager;
import app.platform.PlatformInfoHolder;
import cn.dalvotor.commonsdk.CommonSdkImpl;
import cn.dalvotor.commonsdk.CommonSdkManger;
import cn.dalvotor.commonsdk.CommonSdkMangerImpl;
import cn.dalvotor.commonsdk.entry.CommonSdkClientConfigInfo;
import cn.dalvotor.commonsdk.httpdns.ApiClient;
import cn.dalvotor.commonsdk.module.advert.impl.TouTiaoAdvertApi;
import com.evvanor.framework.plugin.msg.commonsdk.model.CommonBackLoginInfo;
import com.evvanor.game.common.QxSDK;
import com.evvanor.game.sdk.SdkCenterManger;
import com.nzwyx.game.sdk.GameSdkManager;
import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.autosdf.AutoSdkPlugin;
import com.synotra.game.sdk.data.InitDataContainer;
import com.synotra.game.sdk.data.LoginDataContainer;
import com.synotra.game.sdk.platform.PlatformAdult;
import com.synotra.game.sdk.platform.PlatformPay;
import com.synotra.game.sdk.task.liulian.UpdateGameRoleTask;
import com.synotra.game.sdk.util.UserCookies;
import com.synotra.game.sdk.util.Utils;
import com.synotra.game.sdk.widget.floating.FloatWindowPermission;
import plugin.PluginServiceClient;
import plugin.host.core.internal.loader.support.tools.PluginManager;
import qxyx.activation.ActivationManager;
import qxyx.advert.AdvertDispatcher;
import qxyx.advert2.BaiduAdvertReporter;
import qxyx.advert2.GdtAdvertReporter;
import qxyx.advert2.GismAdvert;
import qxyx.advert2.KuaishouAdvertReporter;
import qxyx.advert2.PayOrderTracker;
import qxyx.advert2.ReyunAdvert;
import qxyx.advert2.TalkingDataAdvert;
import qxyx.heartbeat.HeartbeatManager;
import qxyx.parser.UrlParser;
import qxyx.sdk.SdkProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does Android's part around the SDK under Robolectric: binds the plugin app's service stand-in,
 * starts the stand-in channel server, grants permissions, answers the agreement dialog as a user
 * would and runs the main looper while background work finishes.
 */
public final class SdkHarness {
    /**
     * Created once and never stopped or nulled by reset(), so one server, with whatever it has
     * recorded, serves every test in the JVM; a test that changes its settings has to put them
     * back itself.
     */
    public static ChannelServerStub server;
    /**
     * Replaced by a newly set-up service on every start(); only the binder of the latest one is
     * registered.
     */
    public static ApiPluginService service;

    private SdkHarness() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Binds the plugin service stand-in, starts the channel server and grants the permissions. */
    public static void start() throws java.io.IOException {
        Application app = app();
        ApiPluginService.reset();
        service = Robolectric.setupService(ApiPluginService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(ApiPluginService.PACKAGE, ApiPluginService.CLASS), service.onBind(new Intent()));
        // Only the first start() in the JVM creates and starts the server; later tests reuse the
        // running one.
        if (server == null) {
            server = new ChannelServerStub();
            server.start();
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds or the
     * time is up; says whether it held.
     */
    public static boolean pump(long millis, BooleanSupplier until) {
        // The deadline is wall-clock time, not looper time, because the work being waited for also
        // runs on real background threads.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Each slice advances the looper clock by 20 ms and runs whatever falls due; with the
            // 20 ms sleep below, the looper clock keeps roughly in step with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked on every slice, so an agreement dialog that appears mid-init is answered and
            // does not hold the flow up.
            agreeIfAsked();
            // The condition is tested after idling and before the deadline check, so work finished
            // in the last slice still counts; pump(300, () -> false) never meets it and so acts as
            // a plain 300 ms wait that returns false.
            if (until.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait the same way a timeout does.
                return false;
            }
        }
    }

    /** Whether some live thread is running code of the class (or of its inner classes). */
    public static boolean running(String className) {
        // Takes a snapshot of every live thread's stack and matches either the exact class name or
        // a nested class, so "a.B" matches frames of "a.B" and "a.B$1" but not "a.BC".
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(className) || frame.getClassName().startsWith(className + "$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the singletons and static state a run leaves behind, so that the next test's
     * application starts the SDK afresh. Called after each test.
     */
    public static void reset() {
        // Each class's own declared fields are checked; fields inherited from superclasses are not
        // visited.
        for (Class<?> c : SINGLETONS) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // A field is cleared only when it is static, not final and of a reference type,
                // and also either typed as its own class, named so that it ends in "instance" in
                // any case, or named "sdkManager". For example, a static GameConfig field in
                // GameConfig is cleared, while a static final INSTANCE and a static int are both
                // left alone.
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()
                        && (f.getType() == c || f.getName().toLowerCase().endsWith("instance")
                        || f.getName().equals("sdkManager"))) {
                    try {
                        // Needed for private fields; an IllegalAccessException is rethrown
                        // unchecked so the test run fails instead of going on with stale state.
                        f.setAccessible(true);
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // The timer is cancelled before its reference is dropped, so it stops firing tasks into
        // the next test.
        if (PayOrderTracker.pollTimer != null) {
            PayOrderTracker.pollTimer.cancel();
            PayOrderTracker.pollTimer = null;
        }
        if (HeartbeatManager.timer != null) {
            HeartbeatManager.timer.cancel();
            HeartbeatManager.timer = null;
        }
        // The primitive flag and the fields below are outside the loop's rule (primitive, or not
        // named like an instance), so they are reset one by one.
        HeartbeatManager.running = false;
        QxSDK.sdkCallBack = null;
        CommonSdkImpl.mActivity = null;
        // Reset to these fixed values rather than to null.
        CommonSdkImpl.banStatus = "";
        CommonSdkImpl.chanleId = -1;
        PluginServiceClient.serviceMessenger = null;
        // The callbacks collection is emptied in place; the field itself keeps its object.
        PluginServiceClient.callbacks.clear();
        OrderManager.payCallback = null;
        // Clears Robolectric's record of the latest dialog, so agreeIfAsked and the tests'
        // getLatestDialog checks never see a dialog left from the previous test.
        ShadowDialog.reset();
    }

    /**
     * The classes whose statics reset() clears by the naming rule; a singleton class that is
     * missing here carries its instance over into the next test.
     */
    private static final Class<?>[] SINGLETONS = {GameConfig.class, PlatformInfoHolder.class,
            CommonSdkManger.class, CommonSdkMangerImpl.class, SdkProvider.class, QxSDK.class,
            SdkCenterManger.class, TouTiaoAdvertApi.class, CommonSdkClientConfigInfo.class,
            ApiClient.class, PluginServiceClient.class, PluginManager.class, CommonBackLoginInfo.class,
            UserCookies.class, Utils.class, PlatformPay.class, PlatformAdult.class, SdkManager.class,
            UpdateGameRoleTask.class, LoginDataContainer.class, InitDataContainer.class,
            AutoSdkPlugin.class, FloatWindowPermission.class, UrlParser.class, ActivationManager.class,
            PayOrderTracker.class, BaiduAdvertReporter.class, GismAdvert.class,
            KuaishouAdvertReporter.class, GdtAdvertReporter.class, ReyunAdvert.class,
            TalkingDataAdvert.class, AdvertDispatcher.class, GameSdkManager.class};

    /** Presses "agree" on the channel's agreement dialog when it is showing. */
    public static void agreeIfAsked() {
        // Only the most recently created dialog is looked at; an agreement dialog hidden behind a
        // newer dialog is not pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DcGameDailog && dialog.isShowing()) {
            // The button id is resolved by name through UtilResources, so it follows the resource
            // table the SDK itself uses.
            dialog.findViewById(UtilResources.getId("agree")).performClick();
        }
    }
}
