/*
 * Once its animation ends, sets the holder's coin-layout expanded flag to true, exactly as
 * ApplyTitlesAnimationEndCallback does.
 */
package com.kuaishou.athena.business.read2

import com.kuaishou.athena.business.read2.util.AnimationEndCallback

class OnlyRefreshTitlesAnimationEndCallback(private val holder: WidgetHolder) : AnimationEndCallback {

    override fun onAnimationEnd() {
        holder.mIsCoinLayoutExpanded = true
    }
}
