/*
 * Builds a JSON string that describes a play session's key, id, player and last state, with an
 * optional report context and debug values for each module.
 */
package com.kwai.library.kwaiplayerkit.framework.troubleshooting

import com.kwai.library.kwaiplayerkit.framework.session.SessionState
import com.kwai.library.kwaiplayerkit.framework.session.sessionkey.SessionKey
import org.json.JSONException
import org.json.JSONObject

data class GothamPlayDebugInfo(
    val sessionKey: SessionKey,
    val sessionId: String,
    val playerId: String?,
    val lastState: SessionState
) {
  var moduleData: Map<String, IModuleDebugData>? = null
  var reportContext: String? = null

  @Throws(JSONException::class)
  fun toJsonStr(): String {
    val rtn = JSONObject()
    rtn.put("session_id", sessionId)
    // The player_id and report_context keys are left out when their values are null, rather than
    // written as null.
    if (playerId != null) {
      rtn.put("player_id", playerId)
    }
    rtn.put("session_key", sessionKey.toString())
    if (reportContext != null) {
      rtn.put("report_context", reportContext)
    }
    rtn.put("last_state", lastState.name)
    // Each module's value comes from its toJsonVal under the map key, and a JSONException thrown
    // there propagates out of toJsonStr.
    moduleData?.let {
      val moduleValue = JSONObject()
      it.forEach { entry ->
        moduleValue.put(entry.key, entry.value.toJsonVal())
      }
      rtn.put("module_data", moduleValue)
    }
    return rtn.toString()
  }
}
