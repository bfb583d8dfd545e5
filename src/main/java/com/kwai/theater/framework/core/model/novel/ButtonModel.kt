/*
 * Holds a button's text and link as a serializable value, with hand-written equality, hashing and
 * string form over both fields. Each of these three methods first asks PatchProxy for a result and
 * runs its own body only when the returned value is the PatchProxyResult class itself.
 */
package com.kwai.theater.framework.core.model.novel

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

data class ButtonModel(
    val buttonText: String = "",
    val linkUrl: String = ""
) : Serializable {
    companion object {
        private const val serialVersionUID = -34L
    }

    override fun hashCode(): Int {
        val patched = PatchProxy.apply(this, ButtonModel::class.java, "4")
        if (patched != PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }
        // Mixes both field hashes so that equal buttons hash equally, and int overflow simply
        // wraps; for text "a" (97) and link "b" (98) the result is 97*31+98 = 3105.
        val hash = buttonText.hashCode()
        return hash * 31 + linkUrl.hashCode()
    }

    override fun toString(): String {
        val patched = PatchProxy.apply(this, ButtonModel::class.java, "3")
        if (patched != PatchProxyResult::class.java) {
            return patched as String
        }
        return "ButtonModel(" +
                "buttonText=" + buttonText + ", " +
                "linkUrl=" + linkUrl + ")"
    }

    override fun equals(other: Any?): Boolean {
        val patched = PatchProxy.applyOneRefs(other, this, ButtonModel::class.java, "5")
        if (patched != PatchProxyResult::class.java) {
            return patched as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ButtonModel) {
            return false
        }
        // Both fields must match for equality, so the hash above stays consistent with this check.
        if (this.buttonText != other.buttonText) {
            return false
        }
        if (this.linkUrl != other.linkUrl) {
            return false
        }
        return true
    }
}
