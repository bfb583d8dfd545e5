/*
 * On any stream error, sets the held cache entry's error code to 0.
 */
package com.kwai.yoda.cache

import io.reactivex.functions.Consumer

class RequestErrorConsumer(private val entry: CacheEntry) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        entry.errorCode = 0
    }
}
