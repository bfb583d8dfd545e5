/*
 * Returns the KrnApiSuccessLogRatio switch as a Float through the generic getValue lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigPreRequestApiSuccessLogRatioClosure2 : () -> Float {
    override fun invoke(): Float {
        // 0.0001 serves as the start value, the passed default and the fallback when getValue
        // returns null.
        var ratio = 0.0001F
        KrnInternalManager.krnConfig.switchManager?.let {
            ratio = it.getValue("KrnApiSuccessLogRatio", Float::class.java, 0.0001F)
                ?: 0.0001F
        }
        return ratio
    }
}
