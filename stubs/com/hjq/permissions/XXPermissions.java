// Stand-in for the XXPermissions library (com.hjq.permissions.XXPermissions), which no registry
// serves. Only the members the SDK calls: it checks the permissions with the platform's
// checkSelfPermission, asks the Activity for the missing ones through a headless fragment (so the
// answer comes back without the host Activity forwarding onRequestPermissionsResult) and reports
// the answer to the OnPermissionCallback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private static final String TAG = "XXPermissions";
    private static final int REQUEST_CODE = 1025;

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /**
     * Adds one permission to the request; a repeated one is kept once.
     */
    public XXPermissions permission(String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    /**
     * Answers at once when every permission is already granted (or granted at install time, below
     * Android M); otherwise asks the Activity for the missing ones and answers when the user has.
     */
    public void request(OnPermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || deniedOf(mActivity, mPermissions).isEmpty()) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        Log.d(TAG, "request " + mPermissions);
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(mPermissions);
        fragment.mCallback = callback;
        mActivity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Opens the app's page in the system settings, where the user can grant the permissions by hand.
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Log.d(TAG, "startPermissionActivity " + permissions);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static List<String> deniedOf(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Headless fragment that makes the request and receives its answer.
     */
    public static class PermissionFragment extends Fragment {

        private List<String> mPermissions;
        private List<String> mRequested;
        private OnPermissionCallback mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // Recreated by the system without its request: nothing to answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            mRequested = deniedOf(getActivity(), mPermissions);
            requestPermissions(mRequested.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mCallback == null) {
                return;
            }
            Activity activity = getActivity();
            OnPermissionCallback callback = mCallback;
            mCallback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

            // Only the missing ones were asked for; one without an answer (request cancelled) is denied.
            List<String> denied = new ArrayList<>(mRequested);
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    denied.remove(permissions[i]);
                }
            }
            Log.d(TAG, "answer, denied " + denied);
            if (denied.isEmpty()) {
                callback.onGranted(new ArrayList<>(mPermissions), true);
                return;
            }
            // Denied for good when the system would no longer show the request (no rationale).
            boolean never = false;
            for (String permission : denied) {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
            callback.onDenied(denied, never);
        }
    }
}
