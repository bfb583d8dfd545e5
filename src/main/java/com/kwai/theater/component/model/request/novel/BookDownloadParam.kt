/*
 * Serializable Gson model holding a book id and a starting chapter id for book downloads.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BookDownloadParam : Serializable {

    @SerializedName("bookId")
    var bookId: Long? = null

    @SerializedName("chapterIdStart")
    // 从该章节开始加章
    var chapterIdStart: Long? = 0

    companion object {
        private const val serialVersionUID = 901066972032023722L
    }
}
