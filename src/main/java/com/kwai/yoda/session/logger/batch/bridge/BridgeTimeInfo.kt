/*
 * Records the timestamps of one bridge call's stages (receipt, handling start and end, callback
 * start and end) as nullable Longs. A stage that is never reached stays null and is absent from
 * the Gson output.
 */
package com.kwai.yoda.session.logger.batch.bridge

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class BridgeTimeInfo {
    @SerializedName("receive_bridge_time")
    @JvmField
    var receiveBridgeTime: Long? = null

    @SerializedName("handle_bridge_time")
    @JvmField
    var handleBridgeTime: Long? = null

    @SerializedName("handle_finished_time")
    @JvmField
    var handleFinishedTime: Long? = null

    @SerializedName("callback_bridge_time")
    @JvmField
    var callbackBridgeTime: Long? = null

    @SerializedName("callback_finished_time")
    @JvmField
    var callbackFinishedTime: Long? = null
}
