/*
 * Singleton error consumer for the none loading case that only passes the throwable to
 * YodaLogcat.e, without rethrowing it.
 */
package com.kwai.yoda.kernel.loading

import com.kwai.robust.PatchProxy
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Consumer

/**
 * @description
 * 无 loading 加载失败的消费者
 */
object YodaLoadingViewShowNoneLoadingClosure4 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        if (PatchProxy.applyVoidOneRefs(e, this, YodaLoadingViewShowNoneLoadingClosure4::class.java, "1")) {
            return;
        }

        YodaLogcat.e(e)
    }
}
