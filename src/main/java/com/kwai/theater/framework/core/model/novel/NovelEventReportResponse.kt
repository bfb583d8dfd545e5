/*
 * Wraps a single integer status, which defaults to 30, in a serializable value whose equality,
 * hash and string form depend only on that status. Hashing and printing can be replaced through
 * PatchProxy, while equality is always computed directly.
 */
package com.kwai.theater.framework.core.model.novel

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

data class NovelEventReportResponse(
    val status: Int = 30
) : Serializable {
    companion object {
        private const val serialVersionUID = -49750391L
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is NovelEventReportResponse && other.status == status
        }
    }

    override fun hashCode(): Int {
        val patched = PatchProxy.apply(this, NovelEventReportResponse::class.java, "5")
        if (patched != PatchProxyResult::class.java) {
            return (patched as Number).toInt()
        }
        // The status itself is the hash, so a default instance hashes to 30 and any two equal
        // statuses hash equally.
        return status
    }

    override fun toString(): String {
        val patched = PatchProxy.apply(this, NovelEventReportResponse::class.java, "4")
        if (patched != PatchProxyResult::class.java) {
            return patched as String
        }
        return "NovelEventReportResponse(status=$status)"
    }
}
