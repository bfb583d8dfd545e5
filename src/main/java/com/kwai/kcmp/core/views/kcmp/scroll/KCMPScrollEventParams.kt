/*
 * Holds one scroll event's offsets, content size and velocity as Floats, built by decode from an
 * untyped payload.
 */
package com.kwai.kcmp.core.views.kcmp.scroll

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class KCMPScrollEventParams(
  public var offsetX: Float,

  public var offsetY: Float,

  public var contentSizeWidth: Float,

  public var contentSizeHeight: Float,

  public var velocityX: Float,

  public var velocityY: Float

) {
  public companion object {
    public fun decode(params: Any?): KCMPScrollEventParams {
      // A null or non-JSONObject payload becomes an empty object, so each field takes optDouble's
      // default instead of the cast failing.
      val json = params as? JSONObject ?: JSONObject()

      return KCMPScrollEventParams(
        offsetX = json.optDouble("offsetX").toFloat(),
        offsetY = json.optDouble("offsetY").toFloat(),
        contentSizeWidth = json.optDouble("contentSizeWidth").toFloat(),
        contentSizeHeight = json.optDouble("contentSizeHeight").toFloat(),
        velocityX = json.optDouble("velocityX").toFloat(),
        velocityY = json.optDouble("velocityY").toFloat(),
      )
    }
  }
}
