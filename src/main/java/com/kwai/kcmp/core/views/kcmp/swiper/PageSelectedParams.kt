/*
 * Decodes a page-selected event payload. If the input is not a JSONObject, both keys fall back to
 * their defaults, so position becomes 0 and type becomes "pageSelected".
 */
package com.kwai.kcmp.core.views.kcmp.swiper

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class PageSelectedParams(
        val type: String,
        val position: Int
) {
    companion object {
        fun decode(any: Any?): PageSelectedParams {
            val detail = any as? JSONObject ?: JSONObject()
            return PageSelectedParams(
                    type = detail.optString("type", "pageSelected"),
                    position = detail.optInt("position", 0)
            )
        }
    }
}
