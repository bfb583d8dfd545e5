/*
 * Checks whether Android packages are installed by asking the PackageManager for their package
 * info.
 */
package com.kwai.theater.api.component.login.sso.util;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class Utils {

    public static boolean isQQInstalled(Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, Utils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // True if any of four package names is installed; the checks stop at the first one found.
        return isPkgInstalled(context, "com.tencent.mobileqq") || isPkgInstalled(context, "com.tencent.tim") || isPkgInstalled(context, "com.tencent.minihd.qq") || isPkgInstalled(context, "com.tencent.qqlite");
    }

    public static boolean isPkgInstalled(Context context, String packageName) {
        Object result = PatchProxy.applyTwoRefs(context, packageName, null, Utils.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean installed = true;
        // getPackageInfo throws for a package that is not installed; that and any other exception,
        // including a null context, yield false, so this method never throws.
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) == null) {
                installed = false;
            }
            return installed;

        } catch (Exception unused) {
            return false;
        }
    }
}
