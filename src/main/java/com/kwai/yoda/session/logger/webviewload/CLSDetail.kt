/*
 * Gson-mapped score, scroll flag and time. Because every argument has a default, a no-argument
 * constructor exists.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class CLSDetail(
        @SerializedName("score") var score: Double? = null,
        @SerializedName("scroll") var scroll: Boolean? = null,
        @SerializedName("time") var timeInMillis: Long? = null
)
