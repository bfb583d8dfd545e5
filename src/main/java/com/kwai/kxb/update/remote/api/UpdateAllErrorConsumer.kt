/*
 * Passes a failure of the full update chain to the shared subject, so callers holding it receive
 * the error.
 */
package com.kwai.kxb.update.remote.api

import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject

class UpdateAllErrorConsumer(private val subject: SingleSubject<UpdateResult>) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        subject.onError(e)
    }
}
