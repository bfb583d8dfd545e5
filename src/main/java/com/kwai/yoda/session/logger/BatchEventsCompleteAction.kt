/*
 * Empty RxJava completion callback for batch event streams; completing does nothing.
 */
package com.kwai.yoda.session.logger

import io.reactivex.functions.Action

internal object BatchEventsCompleteAction : Action {
    override fun run() {
    }
}
