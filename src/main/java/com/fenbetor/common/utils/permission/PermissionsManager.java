/*
 * Requests at runtime each manifest permission the app does not yet hold, and reports the outcome
 * to PermissionsResultAction callbacks. requestAllManifestPermissionsIfNecessary answers at once
 * when nothing is missing. Otherwise it queues the action and starts the system request, and the
 * activity must then pass the result to notifyPermissionsChange, which answers all queued actions
 * and drops them.
 */
package com.fenbetor.common.utils.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请 manifest 中声明的权限
 */
public class PermissionsManager {

    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    /**
     * Actions waiting on the open request; several queued before a result arrives all receive that
     * one result.
     */
    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    /**
     * Created lazily on the first call and synchronized, so every caller shares one instance and
     * one pending list.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * 申请 manifest 中所有尚未授予的权限，结果通过 notifyPermissionsChange 回到 action
     */
    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        // Gathers only the manifest-requested permissions that checkSelfPermission does not report
        // as granted.
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Nothing is missing, so the action is answered at once and never queued.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pendingActions.add(action);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /**
     * 系统返回申请结果后调用
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        String denied = null;
        // Stops at the first non-granted entry and checks only indexes present in both arrays;
        // e.g. [CAMERA, LOCATION] with [GRANTED, DENIED] reports LOCATION.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = permissions[i];
                break;
            }
        }
        for (PermissionsResultAction action : pendingActions) {
            if (denied == null) {
                action.onGranted();
            } else {
                action.onDenied(denied);
            }
        }
        // Each action is answered once, and the next request starts with an empty list.
        pendingActions.clear();
    }
}
