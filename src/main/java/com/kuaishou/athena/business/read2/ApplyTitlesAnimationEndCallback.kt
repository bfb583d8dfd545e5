/*
 * Once its animation ends, marks the holder's coin layout as expanded; nothing else changes.
 */
package com.kuaishou.athena.business.read2

import com.kuaishou.athena.business.read2.util.AnimationEndCallback

class ApplyTitlesAnimationEndCallback(private val holder: WidgetHolder) : AnimationEndCallback {

    override fun onAnimationEnd() {
        holder.mIsCoinLayoutExpanded = true
    }
}
