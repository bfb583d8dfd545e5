/*
 * Gson model of an event sent from the client, serialized under the keys to, params and method.
 * The method defaults to Yoda.Event.
 */
package com.kwai.yoda.kernel.dev

import com.google.gson.annotations.SerializedName

class DevToolClientEvent {
    @SerializedName("to")
    @JvmField
    var target: TargetInfo? = null

    @SerializedName("params")
    @JvmField
    var param: EventParam? = null

    @SerializedName("method")
    @JvmField
    var method = "Yoda.Event"

    class EventParam {
        /**
         * Set when the EventParam is constructed, not when the event is sent.
         */
        @SerializedName("timestamp")
        @JvmField
        var timestamp = System.currentTimeMillis()

        @SerializedName("eventName")
        @JvmField
        var eventName = ""

        @SerializedName("eventInfo")
        @JvmField
        var eventInfo: Any? = null
    }
}
