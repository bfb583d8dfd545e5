/*
 * Exposes the krnRemoveV8LiteDelayNum switch as a Long through a no-argument function, and invoke
 * delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnRemoveV8LiteDelayNumClosure2 : () -> Long {
    private fun onKrnRemoveV8LiteDelayNum(): Long {
        // Typed Long explicitly, since a bare 0 would infer Int. It stays 0 when switchManager is
        // null.
        var delay: Long = 0
        KrnInternalManager.krnConfig.switchManager?.run {
            delay = getLong("krnRemoveV8LiteDelayNum", 0)
        }
        return delay
    }

    override fun invoke() = onKrnRemoveV8LiteDelayNum()
}
