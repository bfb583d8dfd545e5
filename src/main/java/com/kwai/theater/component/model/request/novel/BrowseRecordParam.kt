/*
 * Holds a mutable list of BookRequestInfo records under recordList, starting empty, so callers can
 * append records in place.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

//阅读数据
class BrowseRecordParam : Serializable {

    @SerializedName("recordList")
    var recordList: MutableList<BookRequestInfo> = ArrayList()

    companion object {
        private const val serialVersionUID = -6415127460937854163L
    }
}
