/*
 * Reads a touch point's x and y coordinates and its timestamp from a value expected to be a JSON
 * object, using zero for any missing field.
 */
package com.kwai.kcmp.core.views.kcmp.canvas

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

/**
 * Canvas Touch Params
 */
data class KCMPCanvasTouchParams(
    val x: Double,
    val y: Double,
    val timestamp: Long
) {
    companion object {

        fun decode(value: Any?): KCMPCanvasTouchParams {
            // Null or non-JSONObject input becomes an empty object, giving an all-zero touch.
            val dict = value as? JSONObject ?: JSONObject()

            return KCMPCanvasTouchParams(
                x = dict.optDouble("x", 0.0),
                y = dict.optDouble("y", 0.0),
                timestamp = dict.optLong("timestamp", 0L)
            )
        }
    }
}
