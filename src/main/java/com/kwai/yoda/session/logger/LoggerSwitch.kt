/*
 * Gson-mapped logging switches; isEventSample tells whether an event type is enabled in
 * nativeBatchMap.
 */
package com.kwai.yoda.session.logger

import com.google.gson.annotations.SerializedName

import java.util.concurrent.ConcurrentHashMap

class LoggerSwitch {
    @SerializedName("summary")
    var sampleSummarized : Boolean = true

    //打点是否开启上报
    @SerializedName("native_batch")
    var nativeBatchMap : MutableMap<String, Boolean> = ConcurrentHashMap()
        set(value) {
            field = value
        }
    /**
     * Null types, and types absent from the map, count as disabled.
     */
    fun isEventSample(eventType: String?) : Boolean {
        return if (eventType != null) {
            nativeBatchMap[eventType] ?: false
        } else false
    }
}
