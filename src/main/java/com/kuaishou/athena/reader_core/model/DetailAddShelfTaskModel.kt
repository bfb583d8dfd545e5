package com.kuaishou.athena.reader_core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The add-to-shelf task of a book's detail (PopInfo.widgetParams): the reading time the task asks
 * for. ShelfConfirmDialog shows the task only when it is set, positive and already passed.
 */
data class DetailAddShelfTaskModel(
    @SerializedName("targetCount")
    val targetCount: Long? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = -36L
    }
}
