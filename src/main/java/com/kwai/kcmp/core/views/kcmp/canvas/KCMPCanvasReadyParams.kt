/*
 * Decodes a canvas-ready payload into width, height and timestamp.
 */
package com.kwai.kcmp.core.views.kcmp.canvas

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class KCMPCanvasReadyParams(
  val width: Double,
  val height: Double,
  val timestamp: Long,
) {

  companion object {

    fun decode(params: Any?): KCMPCanvasReadyParams {
      // A payload that is not a JSONObject falls back to an empty object, so each field takes the
      // default passed below: 0.0 for sizes and 0 for the timestamp.
      val json = params as? JSONObject ?: JSONObject()

      val width = json.optDouble("width", 0.0)
      val height = json.optDouble("height", 0.0)
      val timestamp = json.optLong("timestamp", 0L)

      return KCMPCanvasReadyParams(
        width = width,
        height = height,
        timestamp = timestamp,
      )
    }
  }
}
