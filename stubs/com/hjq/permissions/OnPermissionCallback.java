// Stand-in for the XXPermissions library's OnPermissionCallback (com.hjq.permissions), which no
// registry serves: the answer to a runtime permission request made through XXPermissions.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Some or all of the requested permissions are granted.
     *
     * @param permissions the granted permissions
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * Some of the requested permissions are denied.
     *
     * @param permissions the denied permissions
     * @param never       true when one of them is denied for good (no rationale may be shown)
     */
    void onDenied(List<String> permissions, boolean never);
}
