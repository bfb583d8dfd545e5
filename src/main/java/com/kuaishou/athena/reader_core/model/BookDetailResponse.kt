/*
 * Book detail response with book info, read progress, a task popup and volumes of chapters.
 * Chapter text sits separately in chapterContents, each entry carrying its own chapterId.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookDetailResponse : Serializable {
    @SerializedName("bookInfo")
    var book: Book? = null

    @SerializedName("readProgress")
    var readProgress: BookReadProgress? = null

    @SerializedName("taskInfo")
    var taskInfo: PopInfo? = null

    /**
     * The JSON key "contents" holds volumes, not chapter text.
     */
    @SerializedName("contents")
    var contents: List<BookContent> = arrayListOf()

    @SerializedName("chapterDetails")
    var chapterContents: List<BookChapterContent> = arrayListOf()

    companion object {
        private const val serialVersionUID = -1477847055585115789L
    }
}
