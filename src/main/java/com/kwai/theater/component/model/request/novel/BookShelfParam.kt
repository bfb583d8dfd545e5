/*
 * Wraps a read-only list of BookRequestInfo records under the recordList key, starting as an empty
 * list.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class BookShelfParam : Serializable {

    @SerializedName("recordList")
    var recordList: List<BookRequestInfo> = ArrayList()

    companion object {
        private const val serialVersionUID = 4955854329566292459L
    }
}
