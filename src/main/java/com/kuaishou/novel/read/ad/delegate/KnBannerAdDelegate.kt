package com.kuaishou.novel.read.ad.delegate

import com.kuaishou.athena.reader_core.utils.dpToPx

interface KnBannerAdDelegate {
    /**
     * Hooks default to no-ops, so implementers override only what they need.
     */
    fun onSkinChanged() {}
    fun onNovelLoaded() {}

    /**
     * Defaults to 72 dp converted to pixels.
     */
    fun getBannerAdHeight(): Int = 72.dpToPx()

    fun hasShowBannerAdView(): Boolean = false
}
