/*
 * Ignores the Unit value it receives and writes the same info line, tagged YodaXCache, each time
 * it is called.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal object InjectMemoryCacheLogger : Consumer<Unit> {
    override fun accept(unit: Unit) {
        YodaLogcat.i(
            "YodaXCache",
            "decideInjectMemoryCache, injectMemoryCache"
        )
    }
}
