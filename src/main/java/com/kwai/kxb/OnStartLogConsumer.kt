/*
 * Runs with the subscription Disposable and calls onDownloadFinish on the callback if it is
 * non-null, reading or changing nothing else.
 */
package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateCallback
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class OnStartLogConsumer(private val callback: UpdateCallback?) : Consumer<Disposable> {
    @Throws(java.lang.Exception::class)
    override fun accept(disposable: Disposable) {
        callback?.onDownloadFinish()
    }
}
