/*
 * Gives each thread one reusable StringBuilder, starting at capacity 512, and clears it on each
 * get.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.holder

object CacheEntryStringBuilderHolder {

    private val stringBuilder: ThreadLocal<StringBuilder> = object : ThreadLocal<StringBuilder>() {
        override fun initialValue(): StringBuilder {
            return StringBuilder(512)
        }
    }

    fun get(): StringBuilder {
        val tmpStringBuilder = stringBuilder.get() ?: return StringBuilder()
        // Earlier text is discarded, so callers must finish with toString before calling get
        // again.
        tmpStringBuilder.setLength(0)
        return tmpStringBuilder
    }
}
