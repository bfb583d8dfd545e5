/*
 * Groups the chapters of one volume as read from JSON. The chapters list starts as an empty
 * mutable list.
 */
package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName

class BookContent {
    @SerializedName("volumeId")
    var volumeId: Long? = null

    @SerializedName("volumeName")
    var volumeName: String = ""

    @SerializedName("chapters")
    var chapters: MutableList<BookChapter> = arrayListOf()
}
