/*
 * Timer consumer that ignores the tick value and asks for a LOOP preload with a null platform type
 * and no freeze skip, so the freeze window still applies.
 */
package com.kwai.kxb.preload

import com.kwai.robust.PatchProxy
import io.reactivex.functions.Consumer

internal object LoopTimingConsumer : Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(emit: Long?) {
        if (PatchProxy.applyVoidOneRefs(emit, this, LoopTimingConsumer::class.java, "1")) {
            return
        }
        KxbPreloadManager.update(null, PreloadSource.LOOP, false)
    }
}
