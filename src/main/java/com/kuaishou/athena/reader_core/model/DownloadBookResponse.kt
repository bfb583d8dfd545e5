/*
 * Carries a book download reply whose fields Gson fills from the annotated JSON keys, along with
 * retry count and period settings.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DownloadBookResponse(
        @SerializedName("cdnUrl")
        var cdnUrl: String = "",

        @SerializedName("code")
        var code: Int = 0,

        @SerializedName("tips")
        var tips: String = "",

        @SerializedName("retryTimes")
        var retryTimes: Long = 5,

        @SerializedName("retryPeriodMs")
        var retryPeriodMs:Long = 500) : Serializable {
    companion object {
        private const val serialVersionUID = -1942L
    }

    /**
     * Codes 1, 2 and 3 mean success, pending and download limit; any other code, such as the
     * default 0, makes all three checks false.
     */
    fun isSuccess(): Boolean {
        return code == 1
    }

    fun isPending(): Boolean {
        return code == 2
    }

    fun isDownloadLimit(): Boolean {
        return code == 3
    }

}
