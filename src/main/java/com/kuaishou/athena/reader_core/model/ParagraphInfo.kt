/*
 * Gson-mapped, Serializable record for one paragraph that holds a word index, start and end times,
 * and a paragraph index, all defaulting to zero.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ParagraphInfo @JvmOverloads constructor(
    @SerializedName("wordIndex")
    var wordIndex: Int = 0,

    @SerializedName("startTime")
    var startTime: Long = 0L,

    @SerializedName("endTime")
    var endTime: Long = 0L,

    @SerializedName("paragraphIndex")
    var paragraphIndex: Int = 0
) : Serializable {
    companion object {
        private const val serialVersionUID = 57382974L
    }
}
