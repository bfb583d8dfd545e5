/*
 * Builds a typed submit record from an untyped event payload, reading the text and line mode from
 * its target object.
 */
package com.kwai.kcmp.core.views

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class TextAreaSubmitParams(
    val type: String,
    val value: String,
    val singleLine: Boolean = false
) {
    companion object {
        fun decode(params: Any?): TextAreaSubmitParams {
            val json = params as? JSONObject ?: JSONObject()
            val type = json.optString("type", "submit")
            // A missing target falls back to an empty object, so value becomes empty and
            // singleLine becomes false.
            val target = json.optJSONObject("target") ?: JSONObject()
            val inputValue = target.optString("value", "")
            val singleLine = target.optBoolean("singleLine", false)
            return TextAreaSubmitParams(type, inputValue, singleLine)
        }
    }
}
