/*
 * Compares two dot-separated numeric version strings segment by segment and reports whether the
 * first is at least the second.
 */
package com.kwai.theater.utility;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class VersionUtils {
    private static final String SEPARATOR = "\\.";

    public static boolean isGreaterThanOrEqual(String proVersion, String jsonVersion) {
        Object result = PatchProxy.applyTwoRefs(proVersion, jsonVersion, null, VersionUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        boolean ret = false;
        if (TextUtils.isEmpty(proVersion) || TextUtils.isEmpty(jsonVersion)) {
            // Null or empty on either side gives false.
            return false;
        }
        String[] proVIds = proVersion.split(SEPARATOR);
        String[] jsonVIds = jsonVersion.split(SEPARATOR);
        int i = 0;
        // The first differing segment decides; "1.10" beats "1.9" because segments are compared as
        // integers.
        while (i < proVIds.length) {
            if (i >= jsonVIds.length) {
                break;
            }
            try {
                int sdkVersion = Integer.parseInt(proVIds[i]);
                int jsonVersionNum = Integer.parseInt(jsonVIds[i]);
                if (sdkVersion - jsonVersionNum > 0) {
                    return true;
                }
                if (sdkVersion - jsonVersionNum < 0) {
                    return false;
                }
                i++;
            } catch (NumberFormatException e) {
                // Any non-numeric segment makes the result false.
                return false;
            }
        }
        // When all shared segments are equal, the longer or equal first version wins: "1.2.0"
        // against "1.2" is true, and "1.2" against "1.2.0" is false.
        if (proVIds.length >= jsonVIds.length) {
            ret = true;
        }
        return ret;
    }
}
