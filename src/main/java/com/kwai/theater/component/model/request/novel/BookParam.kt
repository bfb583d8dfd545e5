/*
 * Groups the optional nested parameter objects for book requests (download, shelf, reader, browse
 * record, tag and board) with cursor, count and gender into one Gson-serializable body. The nested
 * objects stay null unless set, while the three numeric fields default to 0.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.jvm.JvmField

class BookParam : Serializable {

    @SerializedName("bookDownloadParam")
    var bookDownloadParam: BookDownloadParam? = null

    @SerializedName("bookShelfParam")
    var bookShelfParam: BookShelfParam? = null

    @SerializedName("readerParam")
    var readerParam: ReaderParam? = null

    @SerializedName("browseRecordParam")
    @JvmField
    var browseRecordParam: BrowseRecordParam? = null

    @SerializedName("cursor")
    @JvmField
    var cursor: Long = 0

    @SerializedName("count")
    @JvmField
    var count: Int = 0

    @SerializedName("tagParam")
    @JvmField
    var tagParam: TagParam? = null

    @SerializedName("boardParam")
    @JvmField
    var boardParam: BoardParam? = null

    @SerializedName("gender")
    @JvmField
    var gender: Int = 0

    companion object {
        private const val serialVersionUID = 5166379323645260032L
    }
}
