/*
 * Checks runtime permissions for an activity. At the first permission not yet granted, it requests
 * the whole list in one dialog and returns true. It returns false when every permission is already
 * granted, including when none are passed.
 */
package com.garvalio.baseframe.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionsActivity {
    private static final int REQUEST_CODE_PERMISSION = 1;

    /**
     * @return true: 有权限未授予，已向用户申请
     */
    public static boolean checkPermission(Activity activity, String tip, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The full array is requested, not just the missing permission; the user's answer
                // arrives in the activity's onRequestPermissionsResult with request code 1.
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_PERMISSION);
                return true;
            }
        }
        return false;
    }
}
