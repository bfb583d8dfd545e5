/*
 * Marks the holder's coin layout as expanded once an awaited animation reports that it has ended.
 */
package com.kuaishou.athena.business.read2

import com.kuaishou.athena.business.read2.util.AnimationEndCallback

class WidgetHolderApplyTitlesClosure1x1(private val holder: WidgetHolder) : AnimationEndCallback {

    override fun onAnimationEnd() {
        holder.mIsCoinLayoutExpanded = true
    }
}
