/*
 * Returns Context.checkPermission for this process's pid and uid, or -1, which equals
 * PackageManager.PERMISSION_DENIED, when context or permission is null.
 */
package com.kuaishou.weapon.ks;

import android.content.Context;

public class PermissionChecker {
    public static int checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return -1;
        } else {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
    }
}
