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

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does Android's part around the SDK under Robolectric: binds the plugin app's service stand-in,
 * starts the stand-in channel server, grants permissions, answers the agreement dialog as a user
 * would and runs the main looper while background work finishes.
 */
public final class SdkHarness {
    public static ChannelServerStub server;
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
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            agreeIfAsked();
            if (until.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Presses "agree" on the channel's agreement dialog when it is showing. */
    public static void agreeIfAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DcGameDailog && dialog.isShowing()) {
            dialog.findViewById(UtilResources.getId("agree")).performClick();
        }
    }
}
