/*
 * Each call creates a new YodaWebRequestProcessor, passing a null argument.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.request.YodaWebRequestProcessor

object YodaXCacheRequestProcessorClosure2 : () -> YodaWebRequestProcessor {
    override fun invoke(): YodaWebRequestProcessor = YodaWebRequestProcessor(null)
}
