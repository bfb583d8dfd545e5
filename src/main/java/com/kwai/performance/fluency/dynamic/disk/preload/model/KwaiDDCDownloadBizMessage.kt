/*
 * Mutable holder for one download message, with a URL, cache paths and key, range counts, priority
 * and flags, where every property has a default so it can be built with no arguments.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class and its properties; unset numbers
 * default to -1, and diskCacheKey defaults to the text NULL, not a null value.
 */
@Keep
data class KwaiDDCDownloadBizMessage(
    var bizType: String = "",
    var bizFt: String = "",
    var downloadUrl: String = "",
    var ftList: List<String> = ArrayList(),
    var diskCachePath: String = "",
    var diskCacheKey: String = "NULL",
    var isActivity: Boolean = false,
    var activityExpireTime: Long = -1L,
    var totalRange: Int = -1,
    var topNRange: Int = -1,
    var curRange: Int = -1,
    var customParams: Map<String, Any> = HashMap<String, Any>(),
    var diskDDCCachePath: String = "",
    var downloadPriority: Int = -1,
    var targetPath: String = "",
    var isCustomWhitelist: Boolean = false,
    var lastAccessTimeSeconds: Long = 0L,
    var isExisting: Boolean = false
)
