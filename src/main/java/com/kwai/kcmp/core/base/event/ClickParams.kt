/*
 * Builds ClickParams from a click event detail, reading x, y, pageX and pageY through optDouble
 * and narrowing each to Float. A non-sentinel PatchProxy result replaces parsing entirely.
 */
package com.kwai.kcmp.core.base.event

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

data class ClickParams(val x: Float, val y: Float, val pageX: Float, val pageY: Float, val params: Any? = null) {
    companion object {
        fun decode(detail: Any?): ClickParams {
            val patched = PatchProxy.applyOneRefs(detail, this, Companion::class.java, "1")
            if (patched !== PatchProxyResult::class.java) {
                return patched as ClickParams
            }
            // A null or non-JSONObject detail is read as an empty object, so the coordinates take
            // optDouble's default while params still holds that unparsed detail.
            val json = detail as? JSONObject ?: JSONObject()
            // The raw detail object is kept as params, not the parsed JSON
            return ClickParams(json.optDouble("x").toFloat(), json.optDouble("y").toFloat(),
                json.optDouble("pageX").toFloat(), json.optDouble("pageY").toFloat(), detail)
        }
    }
}
