/*
 * Checks through the package manager whether apps are installed, treating any lookup failure as
 * not installed.
 */
package com.kwai.theater.api.component.login.sso.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class ThirdPartyAppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, since only the lookup's success matters
            // here.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isQqInstalled(Context ctx) {
        // Returns true as soon as any one of these four package names is found.
        return isAppInstalled(ctx, "com.tencent.mobileqq")
                || isAppInstalled(ctx, "com.tencent.tim")
                || isAppInstalled(ctx, "com.tencent.minihd.qq")
                || isAppInstalled(ctx, "com.tencent.qqlite");
    }
}
