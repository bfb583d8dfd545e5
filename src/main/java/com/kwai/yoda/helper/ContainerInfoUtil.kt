/*
 * Reads a URL's query to decide whether container info is wanted, and builds request headers that
 * carry an EnvironmentInfo serialized to JSON under web_container_info. Both methods log any
 * exception and fall back to a default.
 */
package com.kwai.yoda.helper

import android.net.Uri
import android.text.TextUtils
import com.kwai.yoda.session.logger.webviewload.EnvironmentInfo
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat

class ContainerInfoUtil {

    companion object {

        const val TAG = "ContainerInfoUtil"

        fun appendContainerInfo(additionalHttpHeaders: Map<String, String>?, environmentInfo: EnvironmentInfo) : Map<String, String>? {
            try {
                // Works on a copy, so the caller's map is left untouched; a null input starts from
                // an empty map.
                val headers = additionalHttpHeaders?.toMutableMap() ?: mutableMapOf()
                val containerInfoJson = GsonHelper.toJson(environmentInfo)
                headers["web_container_info"] = containerInfoJson
                return headers
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "appendContainerInfo error: ${e.message}")
            }
            // Reached only when serialization or the put threw; the original map, possibly null,
            // is returned as is.
            return additionalHttpHeaders
        }


        fun needInjectContainerInfo(url: String?): Boolean {
            try {
                val uri = url?.let { Uri.parse(url) }
                val needInjectParam = uri?.getQueryParameter("needWebContainerInfo")
                // Only the exact value "1" enables injection: needWebContainerInfo=1 gives true,
                // while =true, an empty value, a missing parameter or a null url all give false.
                return if (!needInjectParam.isNullOrEmpty()) {
                    TextUtils.equals(needInjectParam, "1")
                } else {
                    false
                }
            } catch (e: Exception) {
                YodaLogcat.i(TAG, "needInjectContainerInfo error: ${e.message}")
            }
            return false
        }
    }
}
