/*
 * Returns a fresh zero-filled IntArray of four elements on each call, so no two callers share one
 * array.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui

internal object DefaultFrameViewPosArray : () -> IntArray {
    override fun invoke(): IntArray {
        return IntArray(4)
    }
}
