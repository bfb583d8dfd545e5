/*
 * Event report body whose fields default to eventTime 0, a JSON-encoded string in data and
 * eventType READ_NOVEL, so an untouched instance serializes with those values.
 */
package com.kwai.theater.component.model.request.novel

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import kotlin.jvm.JvmField

class NovelInspireEventReportParam : Serializable {

    @SerializedName("eventTime")
    @JvmField
    var eventTime: Long = 0L

    @SerializedName("data")
    @JvmField
    var data: String = "{\"readTime\":30}"

    @SerializedName("eventType")
    @JvmField
    var eventType: String = "READ_NOVEL"

    companion object {
        private const val serialVersionUID = 5166379393745260032L
    }
}
