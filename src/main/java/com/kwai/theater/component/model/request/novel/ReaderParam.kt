/*
 * Reader request body pairing a book id with both clientChapterId and chapterId, a Float chapter
 * percent and a client time. All fields are nullable public JVM fields that start null, except
 * force.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.jvm.JvmField

class ReaderParam : Serializable {
    @SerializedName("bookId")
    @JvmField
    var bookId: Long? = null

    @SerializedName("clientChapterId")
    @JvmField
    var clientChapterId: Long? = null

    @SerializedName("chapterId")
    @JvmField
    var chapterId: Long? = null

    @SerializedName("clientChapterPercent")
    @JvmField
    var clientChapterPercent :Float? = null

    @SerializedName("clientTime")
    @JvmField
    var clientTime: Long? = null

    /**
     * Nullable but defaults to false, so the value is sent unless a caller sets it to null.
     */
    @SerializedName("force")
    @JvmField
    var force: Boolean? = false

    companion object {
        private const val serialVersionUID = -1997223865264715730L
    }
}
