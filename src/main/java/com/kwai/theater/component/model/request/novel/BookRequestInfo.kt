/*
 * Describes one book record: book id, chapter id, chapter percent as a Double, client time, type
 * and tone. The shelf and browse record params use it as their list element, and every field is
 * nullable and starts null.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BookRequestInfo : Serializable {
    @SerializedName("bookId")
    var bookId: Long? = null

    @SerializedName("clientTime")
    var clientTime: Long? = null

    @SerializedName("chapterId")
    var chapterId: Long? = null

    @SerializedName("chapterPercent")
    var chapterPercent: Double? = null

    @SerializedName("type")
    var type: Int? = null

    @SerializedName("tone")
    var tone: Int? = null

    companion object {
        private const val serialVersionUID = -1368033170784404538L
    }
}
