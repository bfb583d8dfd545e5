/*
 * Logs each error it receives through YodaLogcat.e and does not rethrow it.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        YodaLogcat.e(throwable)
    }
}
