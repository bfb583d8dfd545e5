/*
 * Holds a Gson-deserialized page of books, along with its paging cursor, banner URL and title. It
 * exposes the books as the ListResponse items and stamps a llsid onto each book.
 */
package com.kwai.theater.component.novel.model

import com.google.gson.annotations.SerializedName
import com.kuaishou.athena.reader_core.model.Book
import java.io.Serializable

class BooksResponse : ListResponse<Book>, Serializable {
    @SerializedName("totalCount")
    var totalCount = 0

    @SerializedName("books")
    @JvmField
    var books: List<Book> = ArrayList()

    /**
     * Defaults to -1 when the response carries no cursor, so cursor then yields the string "-1".
     */
    @SerializedName("nextCursor")
    var nextCursor: Long = -1

    @SerializedName("bannerUrl")
    var bannerUrl = ""

    @SerializedName("title")
    var title = ""
    val cursor: String
        get() = nextCursor.toString()

    /**
     * Mutates every book in the current list, so only books already assigned to books receive the
     * llsid.
     */
    override fun setLlsid(llsid: Long) {
        for (book in books) {
            book.llsid = llsid
        }
    }

    override fun getItems(): List<Book> {
        return books
    }

    companion object {
        private const val serialVersionUID = -2945L
    }
}
