/*
 * Gson-mapped record of a WebView initialisation failure, with its trigger type stored under the
 * error_code key.
 */
package com.kwai.yoda.logger.error

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class WebViewInitError {
    @JvmField
    @SerializedName("error_code")
    @ErrorTriggerType
    var errorTriggerType: String? = null

    @JvmField
    @SerializedName("msg")
    var msg: String? = null
}
