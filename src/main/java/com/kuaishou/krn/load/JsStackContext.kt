/*
 * Holds the bundle, framework and stack data attached to a JavaScript error report. The from
 * factory collects these from a KrnContext and URL-encodes the error text, so jsStack is stored
 * ready for a query string, while details decodes it back into a readable multi-line summary.
 */
package com.kuaishou.krn.load

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.context.KrnContext
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale

class JsStackContext(
    val bundleId: String,
    val bundleVersionCode: Int,
    val platformBundleVersion: Int,
    val jsFramework: String,
    val jsStack: String
) {

    val os = "android"

    /**
     * Computed once, when the object is constructed, from the application context.
     */
    val pid: Int = getProductId(KrnInternalManager.getContext())

    /**
     * Rebuilt on each read; jsStack appears here in its decoded, readable form.
     */
    val details: String
        get() = "平台: " + os +
                " \n\n基础包类型: " + jsFramework +
                " \n\n基础包版本: " + platformBundleVersion +
                " \n\nPid: " + pid +
                " \n\nbundleId: " + bundleId +
                " \n\nbundleVersionCode: " + bundleVersionCode +
                " \n\n原始堆栈:【 " + URLDecoder.decode(jsStack, "utf-8") + " 】"


    companion object {
        fun from(krnContext: KrnContext, errorDetail: String): JsStackContext {
            val kopBundle = krnContext.krnReactInstance?.coreBundleInfo
            val bundleId = krnContext.bundleId
            val bundleVersionCode = krnContext.bundleVersionCode
            // Without a React instance, platformBundleVersion falls back to -1 and jsFramework to
            // an empty string.
            val platformBundleVersion = kopBundle?.versionCode ?: -1
            val jsFramework = krnContext.krnReactInstance?.jsFramework?.name?.lowercase(Locale.getDefault()) ?: ""
            // Encoded as UTF-8; details reverses this with the matching decode.
            val jsStack = URLEncoder.encode(errorDetail, "utf-8")
            return JsStackContext(bundleId, bundleVersionCode, platformBundleVersion, jsFramework, jsStack)
        }
    }
}
