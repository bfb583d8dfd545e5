/*
 * Describes a piece of text as a serializable value whose identity is its text and font size.
 * Color and fontWeight are mutable extras left out of equality, hash and toString, so two titles
 * that differ only in style compare equal. Both setters and all three overridden methods let
 * PatchProxy take over first.
 */
package com.kwai.theater.framework.core.model.novel

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

data class Title(val text: String = "", val fontSize: Int = 12) : Serializable {
    companion object {
        private const val serialVersionUID = -4975038L
    }

    var color = "#99362000"
        set(value) {
            // When PatchProxy reports the call as handled, the assignment is skipped and the
            // previous value stays.
            if (PatchProxy.applyVoidOneRefs(value, this, Title::class.java, "1")) return
            field = value
        }

    var fontWeight = "normal"
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, Title::class.java, "2")) return
            field = value
        }

    override fun hashCode(): Int {
        val patched = PatchProxy.apply(this, Title::class.java, "6")
        if (patched != PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }
        // The text hash times 31 plus the raw font size; text "a" (hash 97) at the default size 12
        // gives 97*31+12 = 3019.
        val hash = text.hashCode()
        return hash * 31 + fontSize
    }

    override fun toString(): String {
        val patched = PatchProxy.apply(this, Title::class.java, "5")
        if (patched != PatchProxyResult::class.java) {
            return patched as String
        }
        return "Title(" +
                "text=" + text + ", " +
                "fontSize=" + fontSize + ")"
    }

    override fun equals(other: Any?): Boolean {
        val patched = PatchProxy.applyOneRefs(other, this, Title::class.java, "7")
        if (patched != PatchProxyResult::class.java) {
            return patched as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is Title) {
            return false
        }
        if (this.text != other.text) {
            return false
        }
        if (this.fontSize != other.fontSize) {
            return false
        }
        return true
    }
}
