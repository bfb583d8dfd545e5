/*
 * Error consumer that reports the failure through onLoadFinish, and OnSuccessLogConsumer calls the
 * same method with null.
 */
package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateCallback
import io.reactivex.functions.Consumer

class OnFailureLogConsumer(private val callback: UpdateCallback?) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        callback?.onLoadFinish(e)
    }
}
