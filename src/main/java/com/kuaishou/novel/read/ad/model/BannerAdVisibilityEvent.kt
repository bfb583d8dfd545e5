/*
 * Immutable event saying whether the banner ad should be shown (true) or hidden (false).
 */
package com.kuaishou.novel.read.ad.model

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

data class BannerAdVisibilityEvent(val show: Boolean) {
    /**
     * equals and hashCode skip the PatchProxy check that toString makes. The hash is 1 when shown
     * and 0 when hidden.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BannerAdVisibilityEvent) return false
        return show == other.show
    }

    override fun hashCode(): Int {
        var result = if (show) 1 else 0
        return result
    }

    override fun toString(): String {
        val patchRef = PatchProxy.apply(this, BannerAdVisibilityEvent::class.java, "4")
        if (patchRef != PatchProxyResult::class.java) {
            return patchRef as String
        }
        return "BannerAdVisibilityEvent(show=$show)"
    }
}
