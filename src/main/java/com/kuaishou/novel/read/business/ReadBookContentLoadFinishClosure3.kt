/*
 * Suspend completion handler that runs the optional success callback, and does nothing when the
 * callback is null.
 */
package com.kuaishou.novel.read.business

import kotlinx.coroutines.CoroutineScope as q0_2

class ReadBookContentLoadFinishClosure3(
    val success: (() -> Unit)?
): suspend (q0_2, Unit) -> Unit {
    override suspend fun invoke(report: q0_2, unit: Unit) {
        success?.invoke()
    }
}
