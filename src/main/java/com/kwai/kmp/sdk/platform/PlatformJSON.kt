/*
 * Wraps a raw JSON string and parses it into an org.json JSONObject on demand.
 */
package com.kwai.kmp.sdk.platform

import org.json.JSONObject

open class PlatformJSON {
    var actualObj: String? = null
    var obj: String?
        get() = actualObj
        set(value) {
            actualObj = value
        }

    fun toJSON(): Any? {
        actualObj?.run {
            // Malformed text yields null instead of throwing, as does an unset string.
            return runCatching { JSONObject(actualObj) }.getOrNull()
        }
        return null
    }

    companion object {
        fun create(obj: String): PlatformJSON {
            return PlatformJSON().apply { this.obj = obj }
        }
    }
}
