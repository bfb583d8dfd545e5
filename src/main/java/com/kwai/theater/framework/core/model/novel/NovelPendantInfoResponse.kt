/*
 * Holds pendant state in a serializable object whose equality and hash depend on stage alone, so
 * two instances with the same stage but a different cd, amount, titles or icon are equal. The
 * rewardTitles and icon setters, like hashCode and toString, let PatchProxy handle the call first.
 */
package com.kwai.theater.framework.core.model.novel

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.io.Serializable

data class NovelPendantInfoResponse(var stage: Int = -1) : Serializable {
    companion object {
        private const val serialVersionUID = -4975039L
    }

    var cd = 30
        private set
    var amount = 0
    var cdStatus = 0
    var taskStatus = 0

    /**
     * Can only be reassigned inside this class, though callers may still change the list's
     * contents.
     */
    var titles: MutableList<Title> = ArrayList()
        private set

    var rewardTitles: MutableList<Title> = ArrayList()
        set(value) {
            // A true result from PatchProxy means the call was handled there, so the backing field
            // keeps its old value.
            if (PatchProxy.applyVoidOneRefs(value, this, NovelPendantInfoResponse::class.java, "2")) return
            field = value
        }

    var icon: String = ""
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, NovelPendantInfoResponse::class.java, "3")) return
            field = value
        }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else other is NovelPendantInfoResponse && other.stage == stage
    }

    override fun hashCode(): Int {
        val patched = PatchProxy.apply(this, NovelPendantInfoResponse::class.java, "7")
        return if (patched != PatchProxyResult::class.java) (patched as Number).toInt()
        else stage
    }

    override fun toString(): String {
        val patched = PatchProxy.apply(this, NovelPendantInfoResponse::class.java, "6")
        return if (patched != PatchProxyResult::class.java) patched as String else "NovelPendantInfoResponse(stage=$stage)"
    }
}
