/*
 * Wraps the related books from the JSON key "books". The list stays null when nothing sets it.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BookRelateResponse : Serializable {

    @SerializedName("books")
    var books: List<Book>? = null

    companion object {
        private const val serialVersionUID: Long = 7075764424534435821L
    }
}
