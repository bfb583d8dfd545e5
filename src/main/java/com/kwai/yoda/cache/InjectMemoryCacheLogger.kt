package com.kwai.yoda.cache

import com.kwai.yoda.util.YodaLogUtil

import io.reactivex.functions.Consumer

/**
 * Success sink after memory injection; it only logs and ignores the value.
 */
internal object InjectMemoryCacheLogger : Consumer<Unit> {
    override fun accept(unit: Unit) {
        YodaLogUtil.i(
            "YodaXCache",
            "decideInjectMemoryCache, injectMemoryCache"
        )
    }
}
