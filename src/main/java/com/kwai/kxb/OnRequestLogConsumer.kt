/*
 * Runs with the subscription Disposable, which it does not use, and reports onCheckPassed to the
 * callback when one is set.
 */
package com.kwai.kxb

import com.kwai.kxb.update.log.UpdateCallback
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class OnRequestLogConsumer(private val callback: UpdateCallback?) : Consumer<Disposable> {
    @Throws(Exception::class)
    override fun accept(disposable: Disposable) {
        callback?.onCheckPassed()
    }
}
