/*
 * Holds the error code and message decoded from a player error event payload.
 */
package com.kwai.kcmp.core.views.kcmp.player

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class KCMPlayerOnErrorEventParams(var errorCode: Int, var message: String) {

    companion object {
        fun decode(params: Any?): KCMPlayerOnErrorEventParams {
            // Null or any non-JSONObject payload becomes an empty object, so both fields take
            // whatever optInt and optString return for missing keys.
            val json = params as? JSONObject ?: JSONObject()
            return KCMPlayerOnErrorEventParams(
                errorCode = json.optInt("errorCode"),
                message = json.optString("message")
            )
        }
    }
}
