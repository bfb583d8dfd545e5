/*
 * Gson-serializable log record naming the first event seen for a URL within a container session
 * and trace.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class AllChainFirstEvent {
    @SerializedName("url")
    var url: String? = null

    @SerializedName("container_session_id")
    var containerSessionId: String? = null

    @SerializedName("trace")
    var trace: String? = null

    @SerializedName("first_event")
    var firstEvent: String? = null
}
