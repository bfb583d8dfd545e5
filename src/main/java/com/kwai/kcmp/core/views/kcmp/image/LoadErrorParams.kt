/*
 * Carries a single errorInfo string and builds it from an event payload with decode. decode takes
 * any value: null or a non-JSONObject is swapped for an empty JSONObject, and a missing key falls
 * back to the default of "". equals, hashCode and toString are written by hand but follow the
 * data-class pattern for one field, and each one returns PatchProxy's value instead when it
 * supplies one.
 */
package com.kwai.kcmp.core.views.kcmp.image

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

data class LoadErrorParams(
    val errorInfo: String
) {

    /**
     * Checks identity first, then type, then errorInfo by value, so two instances with equal
     * strings are equal.
     */
    override fun equals(other: Any?): Boolean {
        val patchProxyResult =
            PatchProxy.applyOneRefs(
                other,
                this,
                LoadErrorParams::class.java,
                "5"
            )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        if (this === other) return true
        if (other !is LoadErrorParams) return false

        if (errorInfo != other.errorInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult =
            PatchProxy.apply(
                this,
                LoadErrorParams::class.java,
                "4"
            )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        // Uses only errorInfo, which keeps it consistent with equals.
        return errorInfo.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult =
            PatchProxy.apply(
                this,
                LoadErrorParams::class.java,
                "3"
            )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as String
        }
        return "LoadErrorParams(errorInfo=$errorInfo)"
    }

    companion object {
        fun decode(data: Any?): LoadErrorParams {
            val patchProxyResult =
                PatchProxy.applyOneRefs(
                    data,
                    this,
                    Companion::class.java,
                    "1"
                )
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as LoadErrorParams
            }
            // For example, decode(null) and decode("text") both take this fallback and yield
            // errorInfo "" through the optString default.
            val json = (data as? JSONObject) ?: JSONObject()

            val errorInfo = json.optString("errorInfo", "")
            return LoadErrorParams(
                errorInfo = errorInfo
            )
        }
    }
}
