/*
 * Gson-mapped, Serializable parameters for a coin ad task: target count, status, token, task id
 * and ad pond info. Defaults and @JvmOverloads allow construction from Java with fewer or no
 * arguments.
 */
package com.kuaishou.novel.read.ad.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.athena.reader_core.ad.model.ReaderAdPondInfo
import java.io.Serializable

data class CoinAdParams @JvmOverloads constructor(
    @SerializedName("targetCount") val targetCount: Long = 0L,
    @SerializedName("taskStatus") val taskStatus: Int = 0,
    @SerializedName("token") val token: String = "",
    @SerializedName("taskId") val taskId: Long = 0,
    @SerializedName("adPondInfo") val adPondInfo: ReaderAdPondInfo = ReaderAdPondInfo()
) : Serializable {
    companion object {
        private const val serialVersionUID = -39L
    }
}
