/*
 * Gson-mapped result of a bridge auth check: three nullable flags and the auth host. Java reaches
 * them through getters and setters.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName

class BridgeCheckAuth {
    @SerializedName("new_auth")
    var newAuth: Boolean? = null

    @SerializedName("has_break")
    var hasBreak: Boolean? = null

    @SerializedName("bridge_has_replace_host")
    var bridgeHasReplaceHost: Boolean? = null

    @SerializedName("bridge_auth_host")
    var bridgeAuthHost: String? = null
}
