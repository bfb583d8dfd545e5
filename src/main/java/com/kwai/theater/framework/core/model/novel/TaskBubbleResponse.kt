/*
 * Describes a task bubble as a serializable pair of display duration and toast text, with
 * equality, hashing and string form over both values. Each method defers to PatchProxy first and
 * uses its own logic only when the PatchProxyResult class comes back.
 */
package com.kwai.theater.framework.core.model.novel

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

data class TaskBubbleResponse(val displayTimeMillis: Long = 1000, val toast: String = "") :
    Serializable {
    companion object {
        private const val serialVersionUID = -1L
    }

    override fun hashCode(): Int {
        val patched = PatchProxy.apply(this, TaskBubbleResponse::class.java, "4")
        if (patched != PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }
        // Long.hashCode folds the high and low 32 bits into an int, which gives 1000 for the
        // default 1000 ms; with toast "a" (hash 97) the result is 1000*31+97 = 31097, and int
        // overflow wraps for large values.
        val hash = displayTimeMillis.hashCode()
        return hash * 31 + toast.hashCode()
    }

    override fun toString(): String {
        val patched = PatchProxy.apply(this, TaskBubbleResponse::class.java, "3")
        if (patched != PatchProxyResult::class.java) {
            return patched as String
        }
        return "TaskBubbleResponse(" +
                "displayTimeMillis=" + displayTimeMillis + ", " +
                "toast=" + toast + ")"
    }

    override fun equals(other: Any?): Boolean {
        val patched = PatchProxy.applyOneRefs(other, this, TaskBubbleResponse::class.java, "5")
        if (patched != PatchProxyResult::class.java) {
            return patched as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is TaskBubbleResponse) {
            return false
        }
        // Both values must match, which keeps equality consistent with the hash above.
        if (this.displayTimeMillis != other.displayTimeMillis) {
            return false
        }
        if (this.toast != other.toast) {
            return false
        }
        return true
    }
}
