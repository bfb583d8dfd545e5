/*
 * Turns a loosely typed value, expected to be a JSON object, into the canvas's old and new width
 * and height, reading each number by key and using 0.0 for any that is missing.
 */
package com.kwai.kcmp.core.views.kcmp.canvas

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

/**
 * Canvas resize Params
 */
data class KCMPCanvasSizeParams(
    val oldWidth: Double,
    val oldHeight: Double,
    val newWidth: Double,
    val newHeight: Double
) {

    companion object {

        fun decode(value: Any?): KCMPCanvasSizeParams {
            // Null or any value that is not a JSONObject is swapped for an empty object, so all
            // four sizes fall back to 0.0.
            val dict = value as? JSONObject ?: JSONObject()

            return KCMPCanvasSizeParams(
                oldWidth = dict.optDouble("oldWidth", 0.0),
                oldHeight = dict.optDouble("oldHeight", 0.0),
                newWidth = dict.optDouble("newWidth", 0.0),
                newHeight = dict.optDouble("newHeight", 0.0)
            )
        }
    }
}
