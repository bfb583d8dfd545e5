/*
 * Holds the layout-finish event payload, decoded from a JSON object: whether an expand button is
 * shown, plus the collapsed and expanded heights.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class ExpandableCommentTextOnLayoutParam(
  var hasExpandButton: Boolean,
  var collapsedHeight: Float,
  var expandedHeight: Float
) {
  companion object {
    // 反序列化
    fun decode(params: Any?): ExpandableCommentTextOnLayoutParam {
      // A null or non-JSONObject input is treated as an empty object, so both heights fall back to
      // 0.0.
      val jsonParam = params as? JSONObject ?: JSONObject()
      val hasExpandButton = jsonParam.optBoolean("hasExpandButton")
      val collapsedHeight = jsonParam.optDouble("collapsedHeight", 0.0).toFloat()
      val expandedHeight = jsonParam.optDouble("expandedHeight", 0.0).toFloat()
      
      return ExpandableCommentTextOnLayoutParam(
        hasExpandButton = hasExpandButton,
        collapsedHeight = collapsedHeight,
        expandedHeight = expandedHeight
      )
    }
  }
}
