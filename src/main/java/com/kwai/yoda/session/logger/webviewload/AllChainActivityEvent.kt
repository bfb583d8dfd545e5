/*
 * Gson-serializable log record that ties a URL and its container session to a trace and a set of
 * named load timestamps.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class AllChainActivityEvent {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("container_session_id")
    var containerSessionId: String? = null

    @SerializedName("trace")
    var trace: String? = null

    /**
     * Each event name maps to a Long, and the map is written as a JSON object under load_events.
     */
    @SerializedName("load_events")
    var events: Map<String, Long>? = null
}
