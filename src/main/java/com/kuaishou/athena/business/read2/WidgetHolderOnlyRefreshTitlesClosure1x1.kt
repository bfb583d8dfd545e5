/*
 * Sets the holder's coin-layout expanded flag to true when the animation it waits on finishes.
 */
package com.kuaishou.athena.business.read2

import com.kuaishou.athena.business.read2.util.AnimationEndCallback

class WidgetHolderOnlyRefreshTitlesClosure1x1(private val holder: WidgetHolder) : AnimationEndCallback {

    override fun onAnimationEnd() {
        holder.mIsCoinLayoutExpanded = true
    }
}
