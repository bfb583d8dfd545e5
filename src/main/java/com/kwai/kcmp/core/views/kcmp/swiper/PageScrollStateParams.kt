/*
 * Decodes a scroll-state event payload. If the input is not a JSONObject, it falls back to an
 * empty one, which yields type "pageScrollStateChanged" and state "idle".
 */
package com.kwai.kcmp.core.views.kcmp.swiper

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class PageScrollStateParams(
        val type: String,
        val state: String
) {
    companion object {
        fun decode(any: Any?): PageScrollStateParams {
            val detail = any as? JSONObject ?: JSONObject()
            return PageScrollStateParams(
                    type = detail.optString("type", "pageScrollStateChanged"),
                    state = detail.optString("state", "idle")
            )
        }
    }
}
