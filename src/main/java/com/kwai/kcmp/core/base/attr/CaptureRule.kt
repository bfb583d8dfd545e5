/*
 * Describes a gesture capture rule and serializes it to JSON. The rule holds a gesture type, an
 * optional area frame and a direction. The companion factories fix the type and pass the frame
 * through, and encode writes the fields under string keys for the consumer of the JSON.
 */
package com.kwai.kcmp.core.base.attr

import com.kwai.kcmp.core.layout.Frame
import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

class CaptureRule(
  val type: CaptureRuleType,
  val area: Frame?,
  val direction: Int = 15,
) {

  companion object {

    fun click(frame: Frame? = null): CaptureRule {
      return CaptureRule(type = CaptureRuleType.CLICK, area = frame)
    }

    fun doubleClick(frame: Frame? = null): CaptureRule {
      return CaptureRule(type = CaptureRuleType.DOUBLE_CLICK, area = frame)
    }

    fun longPress(frame: Frame? = null): CaptureRule {
      return CaptureRule(type = CaptureRuleType.LONG_PRESS, area = frame)
    }

    /**
     * Only pan lets the caller choose a direction; the other factories leave it at the constructor
     * default of 15.
     */
    fun pan(direction: Int = 15, frame: Frame? = null): CaptureRule {
      return CaptureRule(type = CaptureRuleType.PAN, area = frame, direction = direction)
    }
  }

  fun encode(): JSONObject {
    return JSONObject().apply {
      put("type", type.value)
      // When area is null the "area" key is left out entirely. Inside run, x, y, width and height
      // come from the Frame, while put still targets the outer JSONObject.
      area?.run {
        val areaJsonObj = JSONObject()
        areaJsonObj.put("x", x)
        areaJsonObj.put("y", y)
        areaJsonObj.put("width", width)
        areaJsonObj.put("height", height)
        put("area", areaJsonObj)
      }
      // The default direction (15) is left out of the encoded form
      if (direction != 15) {
        put("direction", direction)
      }
    }
  }
}
