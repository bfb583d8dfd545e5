/*
 * An empty completion Action, so completing the stream does no work or logging.
 */
package com.kwai.yoda.session.logger

import io.reactivex.functions.Action

object SessionLoggerResetBatchTimerClosure3 : Action {
    override fun run() {
    }

}
