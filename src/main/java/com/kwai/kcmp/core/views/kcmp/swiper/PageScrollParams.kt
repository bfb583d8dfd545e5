/*
 * Decodes a page-scroll event payload into typed fields. Anything that is not a JSONObject is
 * treated as an empty object, so every field then takes its default: type "pageScroll", position
 * 0, offsets 0.
 */
package com.kwai.kcmp.core.views.kcmp.swiper

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class PageScrollParams(
        val type: String,
        val position: Int,
        val offset: Float,
        val contentOffset: Float
) {
    companion object {
        fun decode(any: Any?): PageScrollParams {
            val detail = any as? JSONObject ?: JSONObject()
            return PageScrollParams(
                    type = detail.optString("type", "pageScroll"),
                    position = detail.optInt("position", 0),
                    offset = detail.optDouble("offset", 0.0).toFloat(),
                    contentOffset = detail.optDouble("contentOffset", 0.0).toFloat()
            )
        }
    }
}
