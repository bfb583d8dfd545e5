package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

/**
 * Error logger for the cache load; only logs, so the failure is not rethrown.
 */
internal object InitCacheErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // A Robust hot patch may take over this method.
        if (PatchProxy.applyVoidOneRefs(t, this, InitCacheErrorLogger::class.java, "1")) {
            return
        } else {
            YodaLogcat.e(t)
        }
    }
}
