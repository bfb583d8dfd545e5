/*
 * On a successful full update, settles the shared subject first and then saves the response to the
 * cache on the io scheduler.
 */
package com.kwai.kxb.update.remote.api

import io.reactivex.functions.Consumer
import io.reactivex.subjects.SingleSubject

class UpdateAllSuccessConsumer(private val subject: SingleSubject<UpdateResult>) :
    Consumer<UpdateResult> {

    override fun accept(result: UpdateResult) {
        subject.onSuccess(result)
        RemoteApiCache.cacheResponseAsync(result.response)
    }
}
