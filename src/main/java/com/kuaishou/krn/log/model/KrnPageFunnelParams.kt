/*
 * Gson-serializable funnel event that groups an event name, result code, session id, load times,
 * an optional error and common log params.
 */
package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KrnPageFunnelParams : Serializable {
    companion object {
        /**
         * result defaults to 0, so it reads as RESULT_ERROR until set.
         */
        const val RESULT_ERROR = 0;
        const val RESULT_SUCCESS = 1;
    }
    @SerializedName("error")
    var error: KrnPageFunnelError? = null

    @SerializedName("event_name")
    var eventName: String? = null

    @SerializedName("load_time")
    var loadTime: KrnPageFunnelLoadTime? = null

    @SerializedName("result")
    var result: Int = 0

    @SerializedName("container_session_id")
    var sessionId: String? = null

    @SerializedName("common")
    var common: KrnLogCommonParams? = null
}
