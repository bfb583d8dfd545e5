/*
 * Builds the Gson-serialized log record for one offline package event. Each companion factory
 * fills the identifying fields (hyId, version and load type) from a request or a match info. Each
 * also sets the result type: SUCCESS, AVAILABLE, REMOVE, CLEAN, or the error's own result type.
 * The error, removed and clean variants also set a message. recordDuration can then add elapsed
 * times measured against SystemClock.elapsedRealtime, so its start arguments must come from that
 * same clock.
 */
package com.kwai.yoda.offline.log

import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.kwai.yoda.YodaError
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfo
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo

class OfflineLogRecord {
    @JvmField
    @SerializedName("hy_version")
    var hyVersion: Int = 0

    @JvmField
    @SerializedName("size")
    var size: Long = 0L

    @JvmField
    @SerializedName("update_time")
    var updateTime: Long = 0L

    @JvmField
    @SerializedName("startup_to_update")
    var startupToUpdate: Long = 0L

    @JvmField
    @SerializedName("download_time")
    var downloadTime: Long = 0L

    @JvmField
    @SerializedName("error_msg")
    var errorMsg: String? = null

    @JvmField
    @SerializedName("load_type")
    var loadType = 0

    @JvmField
    @SerializedName("is_patch")
    var isPatch = false

    @JvmField
    @SerializedName("download_status_info")
    var downloadStatusInfo: DownloadStatusInfo? = null

    @JvmField
    @SerializedName("hy_id")
    var hyId = ""

    @JvmField
    @SerializedName("result_type")
    var resultType = "OTHER"

    /**
     * Each duration is set only when now is strictly later than its start; otherwise the field
     * keeps its old value. For example, now 5000 and loadPackageStartTime 3200 give updateTime
     * 1800.
     */
    fun recordDuration(zipStartUpdateTime: Long, loadPackageStartTime: Long) {
        val now = SystemClock.elapsedRealtime()
        // A negative clock reading leaves both durations untouched.
        if (now < 0) {
            return
        }
        if (now > zipStartUpdateTime) {
            startupToUpdate = now - zipStartUpdateTime
        }
        if (now > loadPackageStartTime) {
            updateTime = now - loadPackageStartTime
        }
    }

    companion object {
        @JvmStatic
        fun createFromError(yodaError: YodaError, requestInfo: OfflinePackageRequestInfo): OfflineLogRecord {
            return OfflineLogRecord().apply {
                hyId = requestInfo.hyId
                hyVersion = requestInfo.version
                // The result type comes from the error itself, so it varies per error, unlike the
                // fixed strings of the other factories.
                resultType = yodaError.toResultType()
                errorMsg = yodaError.message
                loadType = requestInfo.loadType
            }
        }

        @JvmStatic
        fun createSuccess(requestInfo: OfflinePackageRequestInfo): OfflineLogRecord {
            return OfflineLogRecord().apply {
                hyId = requestInfo.hyId
                hyVersion = requestInfo.version
                resultType = "SUCCESS"
                // Only the success record carries the download cost; size stays 0 here.
                downloadTime = requestInfo.downloadCostTime
                loadType = requestInfo.loadType
            }
        }

        @JvmStatic
        fun createAvailable(offlinePackageInfo: OfflinePackageMatchInfo): OfflineLogRecord {
            return OfflineLogRecord().apply {
                hyId = offlinePackageInfo.hyId
                hyVersion = offlinePackageInfo.version
                resultType = "AVAILABLE"
                size = offlinePackageInfo.size
                loadType = offlinePackageInfo.loadType
                // Only this factory sets size and isPatch, both taken from the match info.
                isPatch = offlinePackageInfo.installMode == 2
            }
        }

        @JvmStatic
        fun createRemoved(requestInfo: OfflinePackageRequestInfo): OfflineLogRecord {
            return OfflineLogRecord().apply {
                hyId = requestInfo.hyId
                hyVersion = requestInfo.version
                resultType = "REMOVE"
                errorMsg = "The package is deprecated"
                loadType = requestInfo.loadType
            }
        }

        @JvmStatic
        fun createClean(offlinePackageInfo: OfflinePackageMatchInfo): OfflineLogRecord {
            return OfflineLogRecord().apply {
                hyId = offlinePackageInfo.hyId
                hyVersion = offlinePackageInfo.version
                resultType = "CLEAN"
                errorMsg = "The package or manifest file was not exists"
                loadType = offlinePackageInfo.loadType
            }
        }
    }
}
