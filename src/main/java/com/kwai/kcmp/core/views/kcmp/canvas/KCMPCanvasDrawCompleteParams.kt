/*
 * Decodes a canvas draw-complete payload into its timestamp, asking optLong for 0 as the fallback;
 * a payload that is not a JSONObject reads as empty.
 */
package com.kwai.kcmp.core.views.kcmp.canvas

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class KCMPCanvasDrawCompleteParams(
  val timestamp: Long
) {

  companion object {

    fun decode(params: Any?): KCMPCanvasDrawCompleteParams {
      val json = params as? JSONObject ?: JSONObject()

      val timestamp = json.optLong("timestamp", 0)

      return KCMPCanvasDrawCompleteParams(
        timestamp = timestamp,
      )
    }
  }
}
