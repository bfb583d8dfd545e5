/*
 * Checks and requests Android runtime permissions against the activity that ActivityContext
 * reports as current, and opens the app's permission settings screen, with MIUI-specific editors
 * on known MIUI versions. requestPermissions runs its work through Utils.runOnUiThread and reports
 * through a PermissionCallback, while checkPermission is marked for UI-thread use and only reads
 * the current grant state. The settings helpers build an intent and start it from the activity
 * passed in, and viewSettings turns any exception into a false return.
 */
package com.kwai.theater.component.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.annotation.UiThread;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.velbeno.utility.RomUtils;
import com.velbeno.utility.SafetyUriCalls;

import permission.RuntimePermissions;

public class PermissionUtils {

    /**
     * Action, package and extra key of the MIUI permission editor, shared by the V6 to V9
     * branches.
     */
    private static final String MIUI_PERMISSION_ACTION = "miui.intent.action.APP_PERM_EDITOR";
    private static final String MIUI_PERMISSION_PACKAGE = "com.miui.securitycenter";
    private static final String MIUI_PERMISSION_EXTRA_PACKAGE = "extra_pkgname";

    @UiThread
    public static boolean checkPermission(String permission) {
        Object result = PatchProxy.applyOneRefs(permission, null, PermissionUtils.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Without a live activity the answer is false, even if the permission is in fact granted.
        Activity topOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (topOptimizeActivity == null || topOptimizeActivity.isFinishing()) {
            return false;
        }
        RuntimePermissions runtimePermissions = new RuntimePermissions(topOptimizeActivity);
        return runtimePermissions.isGranted(permission);
    }

    public static void requestPermissions(final PermissionCallback callback, final String... permissions) {
        if (PatchProxy.applyVoidTwoRefs(callback, permissions, null, PermissionUtils.class, "4")) {
            return;
        }
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            @SuppressLint({"CheckResult"})
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // No live activity means onError("activity null or finished") and no request is
                // made.
                Activity topOptimizeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
                if (topOptimizeActivity == null || topOptimizeActivity.isFinishing()) {
                    callback.onError("activity null or finished");
                    return;
                }
                RuntimePermissions runtimePermissions = new RuntimePermissions(topOptimizeActivity);
                String[] permissionArray = permissions;
                int length = permissionArray.length;
                boolean allGranted = true;
                // allGranted ends false if any one permission is missing; an empty array leaves it
                // true, so onSuccess is called without any request.
                for (int i = 0; i < length; i++) {
                    if (!runtimePermissions.isGranted(permissionArray[i])) {
                        allGranted = false;
                    }
                }
                if (allGranted) {
                    callback.onSuccess();
                } else {
                    // When anything is missing, the whole permissions array is requested again,
                    // including ones already granted; a false result gives onError("permission
                    // denied"), and a stream error gives the generic error message.
                    runtimePermissions.request(permissions).subscribe(granted -> {
                        if (granted) {
                            callback.onSuccess();
                        } else {
                            callback.onError("permission denied");
                        }
                    }, throwable -> callback.onError("pemission error"));
                }
            }
        });
    }

    public static void startMIUIAppDetailSettingActivity(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, null, PermissionUtils.class, "3")) {
            return;
        }
        // Non-MIUI devices go straight to the standard system screen.
        if (!RomUtils.isMiui()) {
            startStandardAppDetailSettingActivity(activity);
            return;
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String version = RomUtils.getVersion();
        // MIUI V6/V7 and V8/V9 each use a different editor activity in the security center
        // package; any other MIUI version falls back to the standard app details screen, still
        // with FLAG_ACTIVITY_NEW_TASK set.
        if ("V6".equals(version) || "V7".equals(version)) {
            intent.setAction(MIUI_PERMISSION_ACTION);
            intent.setClassName(MIUI_PERMISSION_PACKAGE, "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra(MIUI_PERMISSION_EXTRA_PACKAGE, activity.getPackageName());
        } else if ("V8".equals(version) || "V9".equals(version)) {
            intent.setAction(MIUI_PERMISSION_ACTION);
            intent.setClassName(MIUI_PERMISSION_PACKAGE, "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra(MIUI_PERMISSION_EXTRA_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(SafetyUriCalls.getUriFromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    public static void startStandardAppDetailSettingActivity(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, null, PermissionUtils.class, "2")) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Targets this app's own details page through a package: URI; no NEW_TASK flag is added on
        // this path.
        intent.setData(SafetyUriCalls.getUriFromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static boolean viewSettings(Activity activity) {
        Object result = PatchProxy.applyOneRefs(activity, null, PermissionUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // MIUI is checked here and again inside startMIUIAppDetailSettingActivity; on either path
        // an exception while starting the activity is caught, printed and reported as false.
        try {
            if (RomUtils.isMiui()) {
                startMIUIAppDetailSettingActivity(activity);
            } else {
                startStandardAppDetailSettingActivity(activity);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives the outcome of requestPermissions: onSuccess when every permission is granted,
     * onError with a short reason string otherwise.
     */
    public interface PermissionCallback {
        void onError(String str);

        void onSuccess();
    }
}
