/*
 * Supplies a new YodaWebRequestProcessor built with a null argument, unless a patch proxy returns
 * a replacement first.
 */
package com.kwai.yoda.cache

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.yoda.request.YodaWebRequestProcessor

object YodaXCacheRequestProcessor2: Function0<YodaWebRequestProcessor> {
    override fun invoke(): YodaWebRequestProcessor {
        val patchProxyResult = PatchProxy.apply(this, YodaXCacheRequestProcessor2::class.java, "1")
        // Any result other than the PatchProxyResult class object is cast and returned in place of
        // the default.
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as YodaWebRequestProcessor
        }
        return YodaWebRequestProcessor(null)
    }
}
