/*
 * A no-op completion Action: finishing the stream triggers nothing.
 */
package com.kwai.yoda.session.logger

import io.reactivex.functions.Action

object SessionLoggerBatchEventsClosure4 : Action {
    override fun run() {
    }
}
