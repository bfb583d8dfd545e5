package com.kwai.theater.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/** Permission checks: {@link PackageManager#PERMISSION_GRANTED} (0) or DENIED (-1). */
public class PermissionHelper {
    public static int checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        } catch (Throwable t) {
            return PackageManager.PERMISSION_DENIED;
        }
    }
}
