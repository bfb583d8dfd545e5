/*
 * Holds the change type decoded from a player info-changed event payload.
 */
package com.kwai.kcmp.core.views.kcmp.player

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class KCMPlayerOnInfoChangedEventParams(var changeType: Long) {

    companion object {
        fun decode(params: Any?): KCMPlayerOnInfoChangedEventParams {
            // A payload that is not a JSONObject is replaced by an empty one, so changeType takes
            // optLong's result for a missing key.
            val json = params as? JSONObject ?: JSONObject()
            return KCMPlayerOnInfoChangedEventParams(
                changeType = json.optLong("changeType")
            )
        }
    }
}
