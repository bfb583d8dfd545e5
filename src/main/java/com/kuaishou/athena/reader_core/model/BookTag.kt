/*
 * Tag with id, name, color, cover and its books, plus a selected flag that has no JSON name.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookTag @JvmOverloads constructor(
    var selected: Boolean = false,
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("name")
    var name: String = "",
    @SerializedName("color")
    var color: String = "",
    @SerializedName("cover")
    val cover: String = "",
    @SerializedName("books")
    val books: List<Book> = arrayListOf()
) : Serializable {

    /**
     * Copies every field but shares the same books list instead of duplicating it.
     */
    fun copy(): BookTag {
        return BookTag(selected, id, name, color, cover, books)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookTag) return false

        // Only id and name count, so tags differing in selected, color, cover or books are equal.
        // hashCode below uses the same two fields.
        return id == other.id && name == other.name
    }

    override fun hashCode(): Int {
        return id.hashCode() * 31 + name.hashCode()
    }

    companion object {
        private const val serialVersionUID: Long = -103
    }
}
