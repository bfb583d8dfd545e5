/*
 * Error consumer for the resource update; it writes the throwable to YodaLogcat's error log and
 * takes no other action.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

internal object UpdateNetLoadingResInfoErrorLogger : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // A Robust hot patch may take over this method.
        if (PatchProxy.applyVoidOneRefs(t, this, UpdateNetLoadingResInfoErrorLogger::class.java, "1")) {
            return
        } else {
            YodaLogcat.e(t)
        }
    }
}
