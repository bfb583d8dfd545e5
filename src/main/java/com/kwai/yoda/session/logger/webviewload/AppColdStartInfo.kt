/*
 * Gson-mapped pair of a nullable cold-start flag and a string-to-boolean launch map, both null
 * until set.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class AppColdStartInfo {
    @SerializedName("app_cold_start")
    @JvmField
    var appColdStart: Boolean? = null

    @SerializedName("app_launch_info")
    @JvmField
    var appLaunchInfo: Map<String, Boolean>? = null
}
