/*
 * Reads request_start from a JSON string as a Long; a missing or non-numeric value gives 0, and
 * malformed JSON throws JSONException.
 */
package com.kuaishou.live.websocket.logger

import org.json.JSONException
import org.json.JSONObject

data class AegonTimingInfo(
  val requestStart: Long = 0
) {

  companion object {
    @Throws(JSONException::class)
    fun fromJson(jsonString: String): AegonTimingInfo {
      return AegonTimingInfo(
        JSONObject(jsonString).optString("request_start", "0").toLongOrNull() ?: 0
      )
    }
  }
}
