/*
 * Holds a scroll state string, which decode reads from an untyped payload.
 */
package com.kwai.kcmp.core.views.kcmp.scroll

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class KCMPScrollStateParams(
  public var scrollState: String
) {
  public companion object {
    public fun decode(params: Any?): KCMPScrollStateParams {
      // Null or non-JSONObject input yields an empty object, so scrollState gets optString's
      // default.
      val json = params as? JSONObject ?: JSONObject()

      return KCMPScrollStateParams(
        scrollState = json.optString("scrollState"),
      )
    }
  }
}
