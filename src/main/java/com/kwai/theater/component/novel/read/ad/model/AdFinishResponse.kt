/*
 * Holds the server's reply when an ad finishes, read by Gson from the title, leftDuration and
 * novelDownloadToken keys.
 */
package com.kwai.theater.component.novel.read.ad.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdFinishResponse(
    @field:SerializedName("title") var title: String = "",
    @field:SerializedName("leftDuration") var leftDuration: Long = 0,
    @field:SerializedName("novelDownloadToken") var novelDownloadToken: String? = ""
) : Serializable {
    companion object {
        /**
         * A fixed ID keeps Java-serialized copies readable after the class changes.
         */
        private const val serialVersionUID = -1420203659903006967L
    }
}
