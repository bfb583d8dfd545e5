/*
 * Builds a typed key-press record from an untyped event payload, using defaults when the payload
 * is not a JSONObject or has no target.
 */
package com.kwai.kcmp.core.views

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject

data class TextAreaKeyPressParams(
    val type: String,
    val key: String,
    val singleLine: Boolean = false
) {
    companion object {
        fun decode(params: Any?): TextAreaKeyPressParams {
            val json = params as? JSONObject ?: JSONObject()
            val type = json.optString("type", "keyPress")
            val target = json.optJSONObject("target") ?: JSONObject()
            // The key comes from the target's value entry, and is empty if that entry is absent.
            val inputValue = target.optString("value", "")
            val singleLine = target.optBoolean("singleLine", false)
            return TextAreaKeyPressParams(type, inputValue, singleLine)
        }
    }
}
