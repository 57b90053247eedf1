package com.synotra.game.sdk.widget.floating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.synotra.game.sdk.SdkManager;
import com.synotra.game.sdk.util.CheckAlertWindowsPermission;

/**
 * Asks the user for the overlay permission the floating button needs: a prompt, then the system
 * page where it is granted.
 */
public class FloatWindowPermission {

    private static FloatWindowPermission sInstance;

    /**
     * The open prompt, so repeated checks (every onResume) do not stack prompts.
     */
    private AlertDialog mDialog;

    private FloatWindowPermission() {
    }

    public static synchronized FloatWindowPermission getInstance() {
        if (sInstance == null) {
            sInstance = new FloatWindowPermission();
        }
        return sInstance;
    }

    /**
     * Does nothing when the permission is granted; otherwise shows the prompt.
     */
    public void checkFloatWindowPermission(final Activity activity) {
        if (activity == null || new CheckAlertWindowsPermission().isGetAlertWindowsPermission(activity)) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        Log.i(SdkManager.SboRanSdkTag, "悬浮窗权限未开启，提示用户开启");
        mDialog = new AlertDialog.Builder(activity)
                .setMessage("显示悬浮窗需要开启“显示在其他应用的上层”权限，是否前往开启？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .create();
        mDialog.show();
    }
}
