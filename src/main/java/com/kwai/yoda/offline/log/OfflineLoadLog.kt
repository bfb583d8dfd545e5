/*
 * Records the outcome of loading one offline package as a log entry that Gson serializes with
 * snake_case keys. The companion factories build an entry from a download record or a stored
 * entity. Each factory sets a fixed or error-derived result type and copies the id, version and
 * load type. updateTimings can then add durations measured against the same monotonic clock.
 */
package com.kwai.yoda.offline.log

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.kwai.yoda.YodaError
import com.kwai.yoda.store.db.offline.OfflineDownloadRecord
import com.kwai.yoda.store.db.offline.OfflineEntity
import kotlin.jvm.JvmField

class OfflineLoadLog {

    @SerializedName("hy_id")
    @JvmField
    var hyId: String = ""
    @SerializedName("load_type")
    @JvmField
    var loadType: Int = 0
    @SerializedName("hy_version")
    @JvmField
    var hyVersion: Int = 0
    @SerializedName("result_type")
    @JvmField
    var resultType: String = "OTHER"
    @SerializedName("error_msg")
    @JvmField
    var errorMsg: String? = null
    @SerializedName("is_patch")
    @JvmField
    var isPatch: Boolean = false
    @SerializedName("size")
    @JvmField
    var packageSize: Long = 0L
    @SerializedName("download_time")
    @JvmField
    var downloadTime: Long = 0L
    @SerializedName("update_time")
    @JvmField
    var updateTime: Long = 0L
    @SerializedName("startup_to_update")
    @JvmField
    var startupToUpdate: Long = 0L

    /**
     * Both arguments must be SystemClock.elapsedRealtime readings, because they are subtracted
     * from one. With startTime 1000 and a reading of 5000, startupToUpdate becomes 4000. Each
     * duration keeps its prior value when the reading is not later than its reference.
     */
    fun updateTimings(startTime: Long, prevUpdateTime: Long) {
        val time = SystemClock.elapsedRealtime()
        if (time < 0) return

        if (time > startTime) {
            startupToUpdate = time - startTime
        }

        if (time > prevUpdateTime) {
            updateTime = time - prevUpdateTime
        }
    }

    /**
     * Only ofSuccess sets downloadTime and only ofAvailable sets packageSize; every other factory
     * leaves them at 0.
     */
    companion object Factory {
        @JvmStatic
        fun ofSuccess(item: OfflineDownloadRecord): OfflineLoadLog = OfflineLoadLog().apply {
            hyId = item.hyId
            hyVersion = item.hyVersion
            resultType = "SUCCESS"
            downloadTime = item.downloadTime
            loadType = item.loadType
        }

        @JvmStatic
        fun ofError(error: YodaError, item: OfflineDownloadRecord): OfflineLoadLog =
            OfflineLoadLog().apply {
                hyId = item.hyId
                hyVersion = item.hyVersion
                // The result type is derived from the error, and the error's message goes to
                // errorMsg, which ofSuccess and ofAvailable leave null.
                resultType = error.toResultType()
                errorMsg = error.message
                loadType = item.loadType
            }

        @JvmStatic
        fun ofClean(item: OfflineEntity): OfflineLoadLog = OfflineLoadLog().apply {
            hyId = item.hyId
            hyVersion = item.hyVersion
            resultType = "CLEAN"
            errorMsg = "The package or manifest file was not exists"
            loadType = item.loadType
        }

        @JvmStatic
        fun ofRemoved(item: OfflineDownloadRecord): OfflineLoadLog = OfflineLoadLog().apply {
            hyId = item.hyId
            hyVersion = item.hyVersion
            resultType = "REMOVE"
            errorMsg = "The package is deprecated"
            loadType = item.loadType
        }

        @JvmStatic
        fun ofAvailable(item: OfflineEntity): OfflineLoadLog = OfflineLoadLog().apply {
            hyId = item.hyId
            hyVersion = item.hyVersion
            resultType = "AVAILABLE"
            packageSize = item.size
            loadType = item.loadType
        }
    }
}
