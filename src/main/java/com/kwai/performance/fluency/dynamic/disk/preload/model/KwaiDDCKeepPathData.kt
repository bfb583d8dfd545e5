/*
 * Gson-mapped pair of a disk cache path and a preload time in seconds, which default to empty and
 * zero.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

class KwaiDDCKeepPathData {
    @SerializedName("preloadTimeSeconds")
    var preloadTimeSeconds: Long = 0L

    @SerializedName("diskCachePath")
    var diskCachePath: String = ""
}
