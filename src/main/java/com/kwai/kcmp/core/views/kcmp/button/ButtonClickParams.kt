/*
 * Decodes a button click payload into x and y coordinates; a payload that is not a JSONObject is
 * read as an empty object.
 */
package com.kwai.kcmp.core.views.kcmp.button

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class ButtonClickParams(
  val x: Double,
  val y: Double
) {

  companion object {

    fun decode(params: Any?): ButtonClickParams {
      val json = params as? JSONObject ?: JSONObject()

      val x = json.optDouble("x")
      val y = json.optDouble("y")

      return ButtonClickParams(
        x = x,
        y = y,
      )
    }
  }
}
