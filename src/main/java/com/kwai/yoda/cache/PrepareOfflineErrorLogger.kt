/*
 * Logs any error raised while preparing offline resources through YodaLogcat.e, without rethrowing
 * it.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object PrepareOfflineErrorLogger : Consumer<Throwable?> {
    override fun accept(throwable: Throwable?) {
        YodaLogcat.e(throwable)
    }
}
