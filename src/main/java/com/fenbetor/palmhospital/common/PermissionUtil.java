/*
 * Passes permission request results on to the shared PermissionsManager.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;

import com.fenbetor.common.utils.permission.PermissionsManager;

/**
 * 权限申请结果转交给 PermissionsManager
 */
public class PermissionUtil {

    public static void notifyPermissionsChange(Activity activity, String[] permissions, int[] grantResults) {
        // The permission names and grant results are passed in the same order, so each index still
        // pairs a name with its result.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
