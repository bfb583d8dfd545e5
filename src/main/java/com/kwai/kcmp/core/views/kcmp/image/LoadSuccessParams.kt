/*
 * Holds a width and height as Numbers and builds them from a JSONObject payload with decode, which
 * uses -1.0 for a missing key. equals, hashCode and toString are written by hand over the two
 * fields, and each one defers to PatchProxy's value when it supplies one. decode always stores
 * Doubles, while the constructor accepts any Number.
 */
package com.kwai.kcmp.core.views.kcmp.image

import com.kwai.kcmp.core.nvi.serialization.json.JSONObject
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

data class LoadSuccessParams(val width: Number, val height: Number) {

    override fun equals(other: Any?): Boolean {
        val patchProxyResult =
            PatchProxy.applyOneRefs(
                other,
                this,
                LoadSuccessParams::class.java,
                "5"
            )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LoadSuccessParams) {
            return false
        }

        // Number equality is boxed equals, so width Int 100 and Double 100.0 compare unequal;
        // values from decode are Doubles, so two decoded instances compare directly.
        return width == other.width && height == other.height
    }

    override fun hashCode(): Int {
        val patchProxyResult =
            PatchProxy.apply(this, LoadSuccessParams::class.java, "4")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return (patchProxyResult as Number).toInt()
        }
        // Combines as 31 times the width hash plus the height hash; Int overflow wraps, and
        // swapping width and height generally gives a different hash.
        return width.hashCode() * 31 + height.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult =
            PatchProxy.apply(this, LoadSuccessParams::class.java, "3")
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as String
        }
        return "LoadSuccessParams(width=$width, height=$height)"
    }

    companion object {
        fun decode(data: Any?): LoadSuccessParams {
            val patchProxyResult =
                PatchProxy.applyOneRefs(
                    data,
                    this,
                    Companion::class.java,
                    "1"
                )
            if (patchProxyResult != PatchProxyResult::class.java) {
                return patchProxyResult as LoadSuccessParams
            }
            val json = (data as? JSONObject) ?: JSONObject()

            // For example, {"width": 320} gives width 320.0 and height -1.0, so callers must treat
            // -1.0 as absent.
            val width = json.optDouble("width", -1.0)
            val height = json.optDouble("height", -1.0)
            return LoadSuccessParams(width, height)
        }
    }
}
