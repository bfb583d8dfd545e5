/*
 * Holds the text of one chapter, keyed by chapterId, with its reading timer duration and single
 * page limit. Every field is nullable, so each must be null-checked.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookChapterContent : Serializable {
    @SerializedName("chapterId")
    var chapterId: Long? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("readTimerDuration")
    var readTimerDuration: Long? = null

    @SerializedName("singlePageLimit")
    var singlePageLimit: Long? = null

    companion object {
        private const val serialVersionUID: Long = -5255168736944025225L
    }
}
