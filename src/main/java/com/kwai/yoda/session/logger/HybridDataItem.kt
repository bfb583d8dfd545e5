/*
 * Data entry of a reported event, serialized by Gson under the given names; every field is
 * nullable and starts as null.
 */
package com.kwai.yoda.session.logger

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 上报事件中，上报的数据
 */
open class HybridDataItem : Serializable {
    @SerializedName("dimension")
    var dimension : Any? = null

    @SerializedName("key")
    var key : String? = null

    @SerializedName("event_client_timestamp")
    var eventClientTimeStamp : Long? = null

    @SerializedName("value")
    var value : Any? = null
}
