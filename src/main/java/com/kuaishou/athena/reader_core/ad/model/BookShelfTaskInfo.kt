/*
 * A Gson-mapped, Java-serializable pair of nullable, mutable strings: a forward URL and the text
 * for a bookshelf task.
 */
package com.kuaishou.athena.reader_core.ad.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * @description 书架任务数据接口
 */
class BookShelfTaskInfo(
    /**
     * 跳转url
     */
    @SerializedName("encourageForwardUrl")
    var encourageForwardUrl: String?,
    /**
     * 任务文案
     */
    @SerializedName("bookShelfText")
    var bookShelfText: String?
) : Serializable{
    companion object {
        private const val serialVersionUID = -108L
    }
}
