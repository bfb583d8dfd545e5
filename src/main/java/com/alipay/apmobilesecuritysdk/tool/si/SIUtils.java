/*
 * Reports SI monitor events to MdapReporter under EventType.UC_SI_MONITOR with the "si" tag: init
 * timing, the verified APK path and a verification result, each marked by its "action" value.
 * Every value is turned into a string by concatenation, so a null argument is sent as "null", and
 * any failure while reporting is swallowed.
 */
package com.alipay.apmobilesecuritysdk.tool.si;

import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.EventType;

import java.util.HashMap;

public class SIUtils {
    private static final String TAG = "SIUtils";

    /**
     * ret and both times are sent as decimal strings.
     */
    public static void onSIInit(int ret, long totalTime, long imageTime) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("action", "init");
            hashMap.put("ret", "" + ret);
            hashMap.put("total_time", "" + totalTime);
            hashMap.put("image_time", "" + imageTime);
            MdapReporter.uploadUseCase(EventType.UC_SI_MONITOR, true, hashMap, "si");
        } catch (Throwable th) {
        }
    }

    public static void onSIVerifyPathResult(String path) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("action", "apkPath");
            hashMap.put("path", "" + path);
            MdapReporter.uploadUseCase(EventType.UC_SI_MONITOR, true, hashMap, "si");
        } catch (Throwable th) {
        }
    }

    public static void onSIVerifyResult(String type, String cname, String iname) {
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("action", "verify");
            hashMap.put("type", "" + type);
            hashMap.put("cname", "" + cname);
            hashMap.put("iname", "" + iname);
            MdapReporter.uploadUseCase(EventType.UC_SI_MONITOR, true, hashMap, "si");
        } catch (Throwable th) {
        }
    }
}
