/*
 * Request body with a nullable idempotentId string plus adFinishTime and novelAdType, which
 * default to 0 rather than null.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NovelParam : Serializable {

    @SerializedName("idempotentId")
    var idempotentId: String? = null

    @SerializedName("adFinishTime")
    var adFinishTime: Long = 0L

    @SerializedName("novelAdType")
    var novelAdType: Int = 0

    companion object {
        private const val serialVersionUID = 5166379493645260032L
    }
}
