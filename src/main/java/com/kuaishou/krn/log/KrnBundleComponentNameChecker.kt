/*
 * Reports a bundle's component-name check as a custom event. The JSON payload holds a framework
 * label, the checked component name, and the bundle's id, version code and version name.
 */
package com.kuaishou.krn.log

import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.kxb.entity.KxbBundleInfo
import org.json.JSONObject

class KrnBundleComponentNameChecker {
    companion object {
        fun reportBundleComponentNameCheckResult(
            kxbBundleInfo: KxbBundleInfo,
            componentName: String,
            jsFramework: JsFramework
        ) {
            // Any failure while building or logging the event is caught and logged as a warning,
            // so the caller never sees an exception from reporting.
            try {
                val jsonObject = JSONObject().apply {
                    // REACT is labelled KRN, VUE is labelled VUE, and any other framework is
                    // labelled UNKNOWN.
                    when (jsFramework) {
                        JsFramework.REACT -> put("platform", "KRN")
                        JsFramework.VUE -> put("platform", "VUE")
                        else -> put("platform", "UNKNOWN")
                    }
                    put("componentName", componentName)
                    put("bundleId", kxbBundleInfo.bundleId)
                    put("bundleVersionCode", kxbBundleInfo.versionCode)
                    put("bundleVersionName", kxbBundleInfo.versionName)
                }
                KrnEventLogger.logCustomEvent(
                    "krn_bundle_componentName_check_result",
                    jsonObject.toString()
                )
            } catch (tr: Throwable) {
                KrnLog.w("KrnBundleComponentNameChecker", tr)
            }
        }
    }
}
