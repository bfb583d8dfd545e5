/*
 * Empty RxJava completion callback for the batch timer reset stream; completing does nothing.
 */
package com.kwai.yoda.session.logger

import io.reactivex.functions.Action

internal object ResetBatchTimerCompleteAction : Action {
    override fun run() {
    }
}
