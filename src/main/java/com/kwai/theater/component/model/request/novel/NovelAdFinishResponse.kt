/*
 * Gson model for an ad-finish reply carrying an optional adBlockTime and toast text, both staying
 * null when absent from JSON.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NovelAdFinishResponse : Serializable {

    @SerializedName("adBlockTime")
    var adBlockTime: Long? = null //广告拦截时间间隔

    @SerializedName("toast")
    var toast: String? = null

    companion object {
        private const val serialVersionUID = -1268033170784404538L
    }
}
