/*
 * Gson-mapped record of one disk cache path and the time it was last accessed.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

/**
 * 最近读写路径存储数据
 */
class KwaiDDCUsedPathData {
    @SerializedName("lastAccessTime")
    var lastAccessTime: Long = 0

    @SerializedName("diskCachePath")
    var diskCachePath: String = ""
}
