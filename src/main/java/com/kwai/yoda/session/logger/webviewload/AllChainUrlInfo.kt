/*
 * Gson-serializable log record of a URL change that pairs the previous and current URL with
 * session, trace and load events.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class AllChainUrlInfo {
    @SerializedName("before_url")
    var beforeUrl: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("container_session_id")
    var containerSessionId: String? = null

    @SerializedName("trace")
    var trace: String? = null

    /**
     * Uses the same load_events shape as AllChainActivityEvent, mapping each event name to a Long.
     */
    @SerializedName("load_events")
    var events: Map<String, Long>? = null
}
