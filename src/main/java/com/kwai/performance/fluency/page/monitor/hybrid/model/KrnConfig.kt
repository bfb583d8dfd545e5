/*
 * One krnConfig entry, read by Gson; JSON-absent fields keep their false or empty defaults.
 */
package com.kwai.performance.fluency.page.monitor.hybrid.model

import com.google.gson.annotations.SerializedName

class KrnConfig {
    @SerializedName("staticPage")
    var staticPage = false

    @SerializedName("bundleId")
    var bundleId = ""

    @SerializedName("component")
    var component = ""
}
