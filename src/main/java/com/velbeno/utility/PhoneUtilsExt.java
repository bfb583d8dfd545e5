/*
 * Reports whether the device's MIUI version, read through reflection on
 * android.os.SystemProperties, is 12 or higher, and keeps the first answer in a static field. Each
 * method first calls PatchProxy, and any result other than PatchProxyResult.class is returned in
 * place of the method's own logic.
 */
package com.velbeno.utility;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class PhoneUtilsExt {

    /**
     * Null means not yet computed.
     */
    private static Boolean sIsMIUI12Cached;

    public static Boolean isMIUI12Cached() {
        Object result = PatchProxy.apply(null, PhoneUtilsExt.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (sIsMIUI12Cached == null) {
            sIsMIUI12Cached = isMIUI12();
        }
        return sIsMIUI12Cached;
    }

    private static Boolean isMIUI12() {
        Object result = PatchProxy.apply(null, PhoneUtilsExt.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            Class systemProperty = Class.forName("android.os.SystemProperties");
            String MIUIVersionWithPrefix = (String) systemProperty.getDeclaredMethod("get", String.class).invoke(systemProperty, "ro.miui.ui.version.name");
            if (!android.text.TextUtils.isEmpty(MIUIVersionWithPrefix)) {
                // MIUIVersionWithPrefix is in format like V12, V11...
                // We only compare the version number, so cut the first character v
                if (MIUIVersionWithPrefix.length() < 2) {
                    return false;
                }
                // For "V12", rawVersion is "12" and the comparison gives true, while "V11" gives
                // false.
                String rawVersion = MIUIVersionWithPrefix.substring(1);
                try {
                    return Integer.valueOf(rawVersion) >= 12;
                } catch (NumberFormatException e) {
                    // A rest that is not a plain integer, such as "12.5", fails to parse and
                    // counts as not MIUI 12.
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the property is empty or the reflective lookup throws.
        return false;
    }

}
